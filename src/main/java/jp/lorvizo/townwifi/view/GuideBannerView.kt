/*
 * Inflates a dismissible guide banner and decides once, when the view is built, whether it is
 * visible. Tapping the banner opens the guide dialog, and tapping close saves the dismissal to
 * preferences and fades the banner out. Both taps are tracked through FirebaseHelper. Because the
 * dismissal is stored, banners built later stay hidden.
 */
package jp.lorvizo.townwifi.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.ViewGuideBannerBinding
import jp.lorvizo.townwifi.dialogfragment.GuideDialogFragment
import jp.lorvizo.townwifi.extensions.toggle
import jp.lorvizo.townwifi.manager.RealmHelper
import jp.lorvizo.townwifi.model.UserActiveDay
import jp.lorvizo.townwifi.model.exists
import jp.lorvizo.townwifi.model.userActiveDay
import jp.lorvizo.townwifi.model.of
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.Prefs
import jp.lorvizo.townwifi.util.Util

import org.joda.time.DateTime

class GuideBannerView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        val binding: ViewGuideBannerBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.view_guide_banner, this, true)

        binding.apply {
            ibCloseBanner.setOnClickListener {
                FirebaseHelper.track(FirebaseHelper.TrackEvent.V1GuideBannerClose)
                // Storing false makes shouldShow return false for every later banner, not just
                // this one.
                Prefs.isGuideBannerVisible.put(false)
                hideBanner()
            }
            bannerGuide.setOnClickListener {
                FirebaseHelper.track(FirebaseHelper.TrackEvent.V1GuideBannerClick)
                (context as? FragmentActivity)?.run {
                    GuideDialogFragment.show(this)
                }
            }
        }

        // Visibility is settled here once; later changes to the conditions do not show or hide an
        // existing banner.
        toggle(this, shouldShow())
    }

    // Shown only to users without public Wi-Fi activity, until the period after install has passed
    private fun shouldShow(): Boolean {
        // A public active-day record of type 1, 2 or 3 counts as activity; use closes the Realm
        // instance once the check returns.
        val hasActive = RealmHelper.instance.use { realm ->
            realm.userActiveDay.of(UserActiveDay.Type.PUBLIC, 1).exists() ||
                    realm.userActiveDay.of(UserActiveDay.Type.PUBLIC, 2).exists() ||
                    realm.userActiveDay.of(UserActiveDay.Type.PUBLIC, 3).exists()
        }
        val isVisible = Prefs.isGuideBannerVisible.get(true)
        // Compares now with the install time plus 4320 minutes (three days), or 30 minutes on
        // staging; e.g. installed Monday 09:00, the banner may show until Thursday 09:00.
        val hasElapsed = DateTime().compareTo(DateTime(Prefs.installedAt.get()).plusMinutes(
                if (Util.isStaging()) 30 else 4320)) > 0

        // All three must hold: no public activity, not dismissed, and still inside the window.
        return !hasActive && isVisible && !hasElapsed
    }

    internal fun hideBanner() {
        // The view is hidden only after the fade ends, so it stays in the layout while it fades.
        animate().alpha(0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                toggle(this@GuideBannerView, false)
            }
        })
    }

}
