/*
 * Shows a network health check screen whose button opens a diagnosis page on the service portal,
 * passing a digest of the stored user's id. onCreateView inflates the data-binding layout,
 * onViewCreated wires the button, and onResume records an open event on every resume.
 */
package jp.lorvizo.townwifi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.Settings
import jp.lorvizo.townwifi.databinding.FragmentNetworkHealthCheckBinding
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.Prefs
import jp.lorvizo.townwifi.util.Util

class NetworkHealthCheckFragment : BaseFragment() {

    private lateinit var binding: FragmentNetworkHealthCheckBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Builds the inflater from the fragment's context instead of the one passed in, so the
        // fragment must be attached when this runs.
        binding = DataBindingUtil.inflate<FragmentNetworkHealthCheckBinding>(
            LayoutInflater.from(context!!),
            R.layout.fragment_network_health_check,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initializeView()
    }

    override fun onResume() {
        super.onResume()
        FirebaseHelper.track(FirebaseHelper.TrackEvent.V1NetworkHealthCheckOpen)
    }

    private fun initializeView() {
        // The user is read once when the view is set up, so the click handler sees the stored user
        // as it was at that moment.
        val user = Prefs.user.get()

        binding.bOpen.setOnClickListener {
            FirebaseHelper.track(FirebaseHelper.TrackEvent.V1NetworkHealthCheckStartClick)
            // With no stored user, or a null digest, a click only records the start event and
            // opens nothing.
            user?.generateIdHexDigest()?.let {
                Util.openUrl(
                    ctx = context!!,
                    url = "${Settings.service.portalUrl}/network-diagnosis/?user_id=$it"
                )
            }
        }
    }
}
