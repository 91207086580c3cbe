/*
 * Base for the Google requests. It holds the activity through a weak reference, hands it out only
 * while it is not destroyed, and otherwise throws InitializeFailure. Initialization is delegated
 * to the shared initializer.
 */
package jp.lorvizo.townwifi.domain.manager.ad.google

import android.app.Activity
import jp.lorvizo.townwifi.domain.manager.ad.AbstractVideoAdRequest
import jp.lorvizo.townwifi.domain.manager.ad.AdError
import java.lang.ref.WeakReference

abstract class GoogleVideoAdRequest<LoadedVideoAd>(
    activity: Activity,
    private val initializer: GoogleAdInitializer
) : AbstractVideoAdRequest<LoadedVideoAd>() {
    private val activityRef = WeakReference(activity)

    protected val activity: Activity
        get() {
            val activity = activityRef.get()
                ?.takeUnless { it.isDestroyed }

            return activity ?: throw AdError.InitializeFailure("activity already destroyed")
        }

    override suspend fun awaitInitialize() {
        // Reading the activity here means a destroyed activity fails initialization before any SDK
        // work begins.
        initializer.initializeIfNeeded(activity)
    }
}
