/*
 * Final onboarding page: records a completion event the first time the page is shown, and its
 * close button ends onboarding. The close button records a close event, shows the progress bar and
 * hands this fragment to the listener from OnboardingFragment.
 */
package jp.lorvizo.townwifi.fragment

import androidx.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.FragmentOnboardingDoneBinding
import jp.lorvizo.townwifi.extensions.toggle
import jp.lorvizo.townwifi.util.FirebaseHelper

class OnboardingDoneFragment : OnboardingFragment() {

  private lateinit var binding: FragmentOnboardingDoneBinding

  override fun onBecomeVisibleAtFirstTime() {
    super.onBecomeVisibleAtFirstTime()
    FirebaseHelper.track(FirebaseHelper.TrackEvent.UserComplete)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding_done, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // With no listener set, the tap still logs the event and leaves the progress bar showing, but
    // nothing else happens.
    binding.bClose.setOnClickListener {
      FirebaseHelper.track(FirebaseHelper.TrackEvent.UserClose)
      binding.progressBar.toggle(true)
      listener?.onFinishFragment(this)
    }
  }
}
