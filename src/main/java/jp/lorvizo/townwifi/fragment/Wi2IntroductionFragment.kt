/*
 * The introduction page of the wi2 section. It inflates its scroll layout, and its more-details
 * button opens WI2_INFO_URL through the URI handler, with a click event passed to doOnClick. It
 * logs its page view only on its first resume, through the base class hook, and it supplies no
 * navigation text.
 */
package jp.lorvizo.townwifi.fragment

import androidx.fragment.app.Fragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.activity.Wi2Activity
import jp.lorvizo.townwifi.databinding.FragmentWi2IntroductionBinding
import jp.lorvizo.townwifi.extensions.doOnClick
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.theme.FigmaUriHandler
import jp.lorvizo.townwifi.util.FirebaseEventHelper

/**
 * The annotation names Wi2Fragment as the superclass of Hilt_Wi2IntroductionFragment, so this
 * class gets the base lifecycle logic.
 */
@AndroidEntryPoint(Wi2Fragment::class)
class Wi2IntroductionFragment : Hilt_Wi2IntroductionFragment() {
    private lateinit var binding: FragmentWi2IntroductionBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ScrollView {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        binding = FragmentWi2IntroductionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val uriHandler = FigmaUriHandler(requireContext())
        // A new handler is built each time the view is created, so it uses the current context.
        binding.bMoreDetails.doOnClick(FirebaseEvent.V1Wi2IntroductionMoreDetailsClick) {
            uriHandler.openUri(WI2_INFO_URL)
        }
    }

    /**
     * Returns null, unlike the spots page, which returns a string resource.
     */
    override fun getNavigation(context: Context): String? = null

    override fun onBecomeVisibleAtFirstTime() {
        super.onBecomeVisibleAtFirstTime()
        // Runs once per instance, so returning to this page does not log the page view again.
        FirebaseEventHelper.track(FirebaseEvent.V1Wi2Page(Wi2Activity.Page.INTRODUCTION))
    }
}
