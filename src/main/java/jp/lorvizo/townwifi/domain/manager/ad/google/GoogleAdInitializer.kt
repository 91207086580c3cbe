package jp.lorvizo.townwifi.domain.manager.ad.google

import android.app.Activity
import com.google.android.gms.ads.MobileAds
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import timber.log.Timber

/**
 * An initializer of Google Mobile Ads.
 * [initializeIfNeeded] calls [com.google.android.gms.ads.MobileAds.initialize]
 * only once.
 */
@Singleton
class GoogleAdInitializer @Inject constructor() {

    private val mutex = Mutex()

    private var isInitialized = false

    /**
     * Initializes the Google Mobile Ads if it's not initialized.
     * @param activity Activity
     */
    suspend fun initializeIfNeeded(activity: Activity) {
        // The lock makes concurrent callers wait for the first initialization instead of starting
        // a second one.
        mutex.withLock {
            if (!isInitialized) {
                initialize(activity)
                // Set only after initialize returns, so if it throws the flag stays false and the
                // next caller tries again.
                isInitialized = true
            }
        }
    }

    /**
     * Initializes MobileAds and suspends until the initialization completes.
     */
    private suspend fun initialize(activity: Activity) {
        Timber.d("MobileAds.initialize")
        suspendCoroutine { continuation ->
            MobileAds.initialize(activity) { initializationStatus ->
                continuation.resume(initializationStatus)
            }
        }
    }
}
