/*
 * Initializes the Places SDK once, using the API key from the app's manifest meta-data. If Places
 * is already initialized, or the key is missing, nothing happens.
 */
package jp.lorvizo.townwifi.util

import android.content.Context
import android.content.pm.PackageManager
import com.google.android.libraries.places.api.Places
import timber.log.Timber

object GooglePlacesHelper {

    private const val KEY_GEO_API_KEY = "com.google.android.geo.API_KEY"

    fun init(context: Context) {
        if (Places.isInitialized()) return
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData
            .getString(KEY_GEO_API_KEY)
            ?.let {
                Timber.d("init with apiKey")
                Places.initialize(context.applicationContext, it)
            }
    }
}
