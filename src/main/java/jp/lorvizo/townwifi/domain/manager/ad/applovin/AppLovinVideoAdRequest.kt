/*
 * Base for AppLovin ad requests that can be shared by several activities. Owners are held only
 * through weak references, so a cached request does not keep a finished activity alive.
 * Initialization runs against the most recently bound activity that is still usable. `toVideoAd`
 * builds the app's `VideoAd` from AppLovin ad data.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import android.app.Activity
import com.applovin.mediation.MaxAd
import java.lang.ref.WeakReference
import jp.lorvizo.townwifi.domain.manager.ad.AbstractVideoAdRequest
import jp.lorvizo.townwifi.domain.manager.ad.AdError
import jp.lorvizo.townwifi.domain.manager.ad.VideoAd
import kotlinx.coroutines.flow.StateFlow

abstract class AppLovinVideoAdRequest(
    activity: Activity,
    private val initializer: AppLovinAdInitializer,
) : AbstractVideoAdRequest<MaxAd>() {
    abstract val stateFlow: StateFlow<AppLovinVideoAdState>

    /**
     * Kept in bind order and guarded by synchronizing on the list itself.
     */
    private val ownerActivities = mutableListOf<WeakReference<Activity>>()

    init {
        synchronized(ownerActivities) {
            ownerActivities += activity.let(::WeakReference)
        }
    }

    /**
     * Each read prunes the list as a side effect.
     */
    val hasActiveOwnerActivities: Boolean
        get() = cleanUpOwnerActivities() > 0

    fun bindActivity(activity: Activity) {
        synchronized(ownerActivities) {
            // Skips activities that are already bound, so one activity is never listed twice.
            val alreadyBinding = ownerActivities.any { it.get() == activity }
            if (!alreadyBinding) {
                ownerActivities += WeakReference(activity)
            }
        }
    }

    override suspend fun awaitInitialize() {
        // Searches newest-first for an activity that has not been collected or destroyed. If none
        // is left, it throws `InitializeFailure` instead of initializing.
        ownerActivities
            .asReversed()
            .firstNotNullOfOrNull { it.get()?.takeIf { activity -> !activity.isDestroyed } }
            ?.let { activity ->
                initializer.initializeIfNeeded(activity = activity)
            }
            ?: throw AdError.InitializeFailure("activity already destroyed")
    }

    private fun cleanUpOwnerActivities(): Int = synchronized(ownerActivities) {
        // `!= false` is true both for a collected reference (`null`) and for a destroyed activity,
        // so only live, undestroyed activities remain.
        ownerActivities.removeAll { it.get()?.isDestroyed != false }
        ownerActivities.size
    }
}

/**
 * Network name and creative id come from the receiver, while revenue figures come from `loadedAd`;
 * the two may be different ad objects.
 */
internal fun MaxAd.toVideoAd(loadedAd: MaxAd): VideoAd {
    return VideoAd(
        network = networkName,
        name = creativeId,
        revenue = loadedAd.revenue,
        revenuePrecision = loadedAd.revenuePrecision
    )
}
