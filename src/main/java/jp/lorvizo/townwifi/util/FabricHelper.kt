/*
 * Sets up Crashlytics through Fabric, tags reports with the saved user's id, and sends caught
 * exceptions to it. init must run before report can reach Crashlytics. Until then, or while
 * Settings.crashlytics.enable is false, report only logs the exception through Timber.
 */
package jp.lorvizo.townwifi.util

import android.content.Context

import com.crashlytics.android.Crashlytics

import io.fabric.sdk.android.Fabric

import jp.lorvizo.townwifi.Settings
import jp.lorvizo.townwifi.extensions.safeMessage

import timber.log.Timber

object FabricHelper {
    fun init(context: Context) {
        val crashlyticsKit = Crashlytics()
        Fabric.with(
            Fabric
                .Builder(context)
                .kits(crashlyticsKit)
                .debuggable(true)
                .build()
        )
        registerUserId()
    }

    /**
     * Does nothing when no user is stored.
     */
    fun registerUserId() {
        Prefs.user.get()?.let {
            Crashlytics.setUserIdentifier(it.id.toString())
        }
    }

    fun report(e: Exception) {
        if (Settings.crashlytics.enable) {
            if (Fabric.isInitialized()) {
                Crashlytics.logException(e)
                return
            }
        }

        Timber.e(e, "fallback required: ${e.safeMessage}")
    }

}
