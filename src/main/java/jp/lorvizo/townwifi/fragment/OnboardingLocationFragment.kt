/*
 * Inflates the page and shows its step label. The button starts the system fine-location request,
 * and the result callback finishes the page whatever the answer was.
 */
package jp.lorvizo.townwifi.fragment

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import jp.lorvizo.townwifi.R

/**
 * Onboarding page asking for the location permission (needed to see nearby Wi-Fi). The page is
 * finished whatever the answer.
 */
class OnboardingLocationFragment : OnboardingFragment() {

    /**
     * The launcher must be registered before the fragment reaches STARTED, which is why it is a
     * field. The granted flag is ignored, and with no listener set nothing happens.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        listener?.onFinishFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_onboarding_location, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toggleStep(view.findViewById<TextView>(R.id.tv_step))
        view.findViewById<View>(R.id.b_allow).setOnClickListener {
            permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }
}
