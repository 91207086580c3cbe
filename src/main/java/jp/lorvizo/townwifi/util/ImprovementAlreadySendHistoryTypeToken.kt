/*
 * Keeps the List<Int> type argument at runtime so Gson decodes the improvement history as Int
 * elements.
 */
package jp.lorvizo.townwifi.util

import com.google.gson.reflect.TypeToken

internal class ImprovementAlreadySendHistoryTypeToken : TypeToken<List<Int>>()
