/*
 * Sends a user id and caught exceptions to Firebase Crashlytics, fetching the Crashlytics instance
 * on each access, and also logs each reported exception through Timber at error level.
 */
package jp.lorvizo.townwifi.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.lorvizo.townwifi.extensions.safeMessage
import timber.log.Timber

object CrashlyticsHelper {
    private val crashlytics: FirebaseCrashlytics
        get() = FirebaseCrashlytics.getInstance()

    fun registerUserId(id: Int) {
        crashlytics.setUserId(id.toString())
    }

    /**
     * 例外のクラッシュレポートを送信する
     */
    fun report(e: Throwable) {
        crashlytics.recordException(e)
        Timber.e(e, "fallback required: ${e.safeMessage}")
    }
}
