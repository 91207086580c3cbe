package jp.lorvizo.townwifi.fragment

import android.app.Activity
import android.net.VpnService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.util.Prefs

/**
 * Onboarding page offering the auth assist (the VPN that switches away from bad Wi-Fi). Use asks
 * for the VPN consent when needed and turns the assist on only if it is given; Not now turns it
 * off.
 */
class OnboardingVpnFragment : OnboardingFragment() {

    private val vpnConsentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        finishWithAuthAssist(result.resultCode == Activity.RESULT_OK)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_onboarding_vpn, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toggleStep(view.findViewById<TextView>(R.id.tv_step))
        view.findViewById<View>(R.id.b_use).setOnClickListener {
            // A null intent means the consent was already given.
            val consent = VpnService.prepare(requireContext())
            if (consent != null) {
                vpnConsentLauncher.launch(consent)
            } else {
                finishWithAuthAssist(true)
            }
        }
        view.findViewById<View>(R.id.b_not_use).setOnClickListener {
            finishWithAuthAssist(false)
        }
    }

    private fun finishWithAuthAssist(enabled: Boolean) {
        Prefs.isAuthAssistEnabled.put(enabled)
        listener?.onFinishFragment(this)
    }
}
