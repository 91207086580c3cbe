/*
 * Onboarding login page: records a login event the first time it is shown and moves on when the
 * next button is tapped. The binding is assigned in onCreateView, which must run before
 * onViewCreated reads it.
 */
package jp.lorvizo.townwifi.fragment

import androidx.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.FragmentOnboardingLoginBinding
import jp.lorvizo.townwifi.util.FirebaseHelper

class OnboardingLoginFragment : OnboardingFragment() {

  private lateinit var binding: FragmentOnboardingLoginBinding

  override fun onBecomeVisibleAtFirstTime() {
    super.onBecomeVisibleAtFirstTime()
    FirebaseHelper.track(FirebaseHelper.TrackEvent.UserLogin)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding_login, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The step label is handed to toggleStep in OnboardingFragment. Tapping next reports this
    // fragment as finished to the listener, if one is set.
    toggleStep(binding.tvStep)
    binding.bNext.setOnClickListener { listener?.onFinishFragment(this) }
  }
}
