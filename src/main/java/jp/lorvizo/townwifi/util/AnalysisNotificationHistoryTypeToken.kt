/*
 * Subclassing TypeToken keeps the List<Long> type argument at runtime, so Gson can decode the
 * notification history despite erasure.
 */
package jp.lorvizo.townwifi.util

import com.google.gson.reflect.TypeToken

internal class AnalysisNotificationHistoryTypeToken : TypeToken<List<Long>>()
