/*
 * Each invocation builds a new AnalysisTrackingTrafficObjectEntry over the Prefs preferences and
 * Gson, passing analysis_tracking_traffic as both key and name.
 */
package jp.lorvizo.townwifi.util

import jp.lorvizo.townwifi.model.TrackingTraffic

internal object AnalysisTrackingTrafficEntry : () -> Prefs.Entry<TrackingTraffic> by({
    AnalysisTrackingTrafficObjectEntry(Prefs.sharedPreference, Prefs.gson, "analysis_tracking_traffic", "analysis_tracking_traffic")
})
