/*
 * Hands Gson the TrackingTraffic type used by AnalysisTrackingTrafficObjectEntry when decoding.
 */
package jp.lorvizo.townwifi.util

import com.google.gson.reflect.TypeToken
import jp.lorvizo.townwifi.model.TrackingTraffic

internal class AnalysisTrackingTrafficTypeToken : TypeToken<TrackingTraffic>()
