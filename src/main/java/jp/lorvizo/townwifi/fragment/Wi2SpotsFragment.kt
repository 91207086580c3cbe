/*
 * The spots page of the wi2 section, built like the introduction page. It inflates a scroll
 * layout, and its more-details button opens the same WI2_INFO_URL with its own click event. Unlike
 * the introduction, getNavigation returns a localized string from resources. Its page event fires
 * only on the first resume of each instance.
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
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.activity.Wi2Activity
import jp.lorvizo.townwifi.databinding.FragmentWi2SpotsBinding
import jp.lorvizo.townwifi.extensions.doOnClick
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.theme.FigmaUriHandler
import jp.lorvizo.townwifi.util.FirebaseEventHelper

/**
 * With this annotation, the Hilt_Wi2SpotsFragment parent extends Wi2Fragment, so the listener
 * setup and first-visibility tracking apply here.
 */
@AndroidEntryPoint(Wi2Fragment::class)
class Wi2SpotsFragment : Hilt_Wi2SpotsFragment() {
    private lateinit var binding: FragmentWi2SpotsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ScrollView {
        // Passing false lets the fragment manager attach the root to the container itself.
        binding = FragmentWi2SpotsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val uriHandler = FigmaUriHandler(requireContext())
        // The click event is passed together with the action, so each button reports its own event
        // before the URL opens.
        binding.bMoreDetails.doOnClick(FirebaseEvent.V1Wi2SpotsMoreDetailsClick) {
            uriHandler.openUri(WI2_INFO_URL)
        }
    }

    override fun getNavigation(context: Context): String? {
        // Uses the given context rather than requireContext(), so a caller can get the text
        // without this fragment being attached.
        return context.getString(R.string.wi2_spots_navigation)
    }

    override fun onBecomeVisibleAtFirstTime() {
        super.onBecomeVisibleAtFirstTime()
        // The page value SPOTS tells this event apart from the introduction page's event.
        FirebaseEventHelper.track(FirebaseEvent.V1Wi2Page(Wi2Activity.Page.SPOTS))
    }
}
