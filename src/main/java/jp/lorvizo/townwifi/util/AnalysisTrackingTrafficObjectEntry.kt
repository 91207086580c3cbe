/*
 * Stores one TrackingTraffic object in SharedPreferences as a Gson JSON string and rebuilds it on
 * read. The key comes from the Prefs.Entry base.
 */
package jp.lorvizo.townwifi.util

import android.content.SharedPreferences
import com.google.gson.Gson
import jp.lorvizo.townwifi.model.TrackingTraffic

internal class AnalysisTrackingTrafficObjectEntry(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson,
    key: String,
    name: String
) : Prefs.Entry<TrackingTraffic>(name) {
    /**
     * Only stages the edit; the caller must apply or commit the returned editor.
     */
    override fun innerPut(key: String, value: TrackingTraffic): SharedPreferences.Editor {
        return sharedPreferences.edit().putString(key, gson.toJson(value))
    }

    /**
     * Returns null when the key is absent, because Gson returns null for null input.
     */
    override fun innerGet(key: String): TrackingTraffic? {
        return gson.fromJson<TrackingTraffic>(sharedPreferences.getString(key, null), AnalysisTrackingTrafficTypeToken().getType())
    }
}
