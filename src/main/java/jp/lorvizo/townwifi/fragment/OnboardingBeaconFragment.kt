/*
 * Runs the onboarding page that asks whether to use the beacon feature. Declining turns the
 * feature off and finishes the page. Accepting turns it on and subscribes to a permission request.
 * Granted or NotGranted finishes the page, while ShouldNotShowRationale shows a dialog. That
 * dialog either finishes the page directly or opens the app detail screen, whose result in
 * onActivityResult also finishes it. The disposable field ties the permission subscription to the
 * fragment's lifetime.
 */
package jp.lorvizo.townwifi.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import io.reactivex.disposables.Disposable
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.FragmentBeaconBinding
import jp.lorvizo.townwifi.extensions.doOnClick
import jp.lorvizo.townwifi.manager.BeaconHelper
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.Util

class OnboardingBeaconFragment : OnboardingFragment() {

    private lateinit var binding: FragmentBeaconBinding

    /**
     * Built lazily, on the first ShouldNotShowRationale result, so the context must be attached
     * then. Both buttons track their choice and finish the page, and the positive one first opens
     * the app detail screen under REQUEST_CODE_APP_DETAIL.
     */
    private val rationaleDialog by lazy {
        BeaconHelper.buildRationaleDialog(
            context = context!!,
            onPositive = {
                FirebaseHelper.track(FirebaseHelper.TrackEvent.V1OnboardingBeaconLocationReasonOk)
                Util.openAppDetail(this, REQUEST_CODE_APP_DETAIL)
                listener?.onFinishFragment(this)
            },
            onNegative = {
                FirebaseHelper.track(FirebaseHelper.TrackEvent.V1OnboardingBeaconLocationReasonNg)
                listener?.onFinishFragment(this)
            }
        )
    }

    /**
     * Holds the subscription of the latest permission request, so repeated taps do not stack
     * subscriptions and onDestroy can end it.
     */
    private var disposable: Disposable? = null

    override fun onBecomeVisibleAtFirstTime() {
        super.onBecomeVisibleAtFirstTime()

        FirebaseHelper.track(FirebaseHelper.TrackEvent.V1OnboardingBeacon)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate<FragmentBeaconBinding>(inflater, R.layout.fragment_beacon, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.bPolicy.doOnClick(FirebaseHelper.TrackEvent.V1OnboardingBeaconPolicy) {
            Util.openPolicy(context!!)
        }

        binding.bNotUse.doOnClick(FirebaseHelper.TrackEvent.V1OnboardingBeaconOff) {
            BeaconHelper.setEnabled(false)
            listener?.onFinishFragment(this)
        }

        binding.bUse.doOnClick(FirebaseHelper.TrackEvent.V1OnboardingBeaconOn) {
            // The feature is enabled before the permission outcome is known.
            BeaconHelper.setEnabled(true)

            // Dropping the previous subscription means only the newest tap's result reaches the
            // handler.
            disposable?.dispose()
            disposable = BeaconHelper.buildPermissionObservable(this)
                .subscribe { result ->
                    if (result == BeaconHelper.PermissionResult.ShouldNotShowRationale) {
                        // Shows the dialog and leaves the page open. Result values other than the
                        // three checked here also leave the page as it is.
                        rationaleDialog.show()
                    } else if (result == BeaconHelper.PermissionResult.NotGranted ||
                               result == BeaconHelper.PermissionResult.Granted) {
                        listener?.onFinishFragment(this)
                    }
                }
        }
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Finishes the page for this request code whatever the result code is, so returning from
        // the app detail screen always moves on.
        if (requestCode == REQUEST_CODE_APP_DETAIL) {
            listener?.onFinishFragment(this)
        }
    }

    companion object {
        /**
         * Request code for the app detail screen, matched in onActivityResult.
         */
        private const val REQUEST_CODE_APP_DETAIL = 1030
    }
}
