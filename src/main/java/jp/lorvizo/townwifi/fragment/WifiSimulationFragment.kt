/*
 * Shows a screen whose button opens the Wi-Fi simulation page in WebViewActivity, POSTing the
 * stored user's id to the portal's simulation login path. The button click and every resume are
 * each recorded as a tracking event.
 */
package jp.lorvizo.townwifi.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.Settings
import jp.lorvizo.townwifi.activity.WebViewActivity
import jp.lorvizo.townwifi.databinding.FragmentWifiSimulationBinding
import jp.lorvizo.townwifi.extensions.doOnClick
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.Prefs

class WifiSimulationFragment : BaseFragment() {

    companion object {
        /**
         * Does nothing when createBundle returns null.
         */
        fun openWifiSimulation(context: Context) {
            createBundle()?.let { bundle ->
                context.startActivity(Intent(context, WebViewActivity::class.java).putExtras(bundle))
            }
        }

        /**
         * Returns null when no user or no user id is stored, so the page is only requested with a
         * user_id.
         */
        fun createBundle(): Bundle? =
                Prefs.user.get()?.id?.let { userId ->
                    WebViewActivity.createBundle(
                            "${Settings.service.portalUrl}/wifi_simulation/login/",
                            WebViewActivity.Method.POST,
                            mapOf("user_id" to userId))
                }
    }

    private lateinit var binding: FragmentWifiSimulationBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_wifi_simulation, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.bOpen.doOnClick(FirebaseHelper.TrackEvent.V1WifiSimulationStartClick) {
            // A click while the fragment has no context is ignored.
            context?.let { openWifiSimulation(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        FirebaseHelper.track(FirebaseHelper.TrackEvent.V1WifiSimulationOpen)
    }

}
