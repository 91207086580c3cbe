package jp.lorvizo.townwifi.domain.manager.ad.applovin

import android.app.Activity
import android.view.ViewGroup
import dagger.hilt.android.scopes.ActivityScoped
import javax.inject.Inject
import jp.lorvizo.townwifi.di.ActivityEntryPoint
import jp.lorvizo.townwifi.domain.manager.ad.MrecAdPlacement
import kotlinx.coroutines.CancellationException
import timber.log.Timber

/**
 * The MREC views of one activity, kept per placement so a view loaded ahead of time is the one
 * shown. A retained view is in use by a composition until it is released.
 */
@ActivityScoped
class AppLovinMrecAdViewPool @Inject constructor(
    private val activity: Activity,
    private val initializer: AppLovinAdInitializer,
    private val tracker: AppLovinAdTracker,
) {
    private val freeViews = mutableMapOf<MrecAdPlacement, MutableList<AppLovinMrecAdView>>()
    private val retainedViews = mutableMapOf<MrecAdPlacement, MutableList<AppLovinMrecAdView>>()

    private fun createView(placement: MrecAdPlacement) =
        AppLovinMrecAdView(activity, placement, initializer, tracker)

    /** Makes sure the placement has a view to load. */
    fun prepare(placement: MrecAdPlacement) = synchronized(this) {
        val free = freeViews.getOrPut(placement) { mutableListOf() }
        if (free.isEmpty() && retainedViews[placement].isNullOrEmpty()) free += createView(placement)
    }

    /** Loads every free view that has no ad. */
    suspend fun preload() {
        synchronized(this) { freeViews.values.flatten() }.forEach { it.loadLogged() }
    }

    suspend fun preloadSingleIfNeeded(placement: MrecAdPlacement) {
        synchronized(this) { freeViews[placement]?.firstOrNull() }?.loadLogged()
    }

    /** Takes a free view of the placement, a loaded one first, or a new one. */
    fun retain(placement: MrecAdPlacement): AppLovinMrecAdView = synchronized(this) {
        val free = freeViews.getOrPut(placement) { mutableListOf() }
        val view = free.firstOrNull { it.stateFlow.value is AppLovinMrecAdState.Loaded }
            ?: free.firstOrNull()
            ?: createView(placement)
        free -= view
        retainedViews.getOrPut(placement) { mutableListOf() } += view
        (view.parent as? ViewGroup)?.removeView(view)
        view
    }

    fun release(placement: MrecAdPlacement, view: AppLovinMrecAdView) = synchronized(this) {
        if (retainedViews[placement]?.remove(view) == true) {
            freeViews.getOrPut(placement) { mutableListOf() } += view
        }
    }

    private suspend fun AppLovinMrecAdView.loadLogged() {
        try {
            load()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "preload failed - placement=$placement")
        }
    }

    companion object {
        fun get(activity: Activity): AppLovinMrecAdViewPool = ActivityEntryPoint.from(activity).appLovinMrecAdViewPool
    }
}
