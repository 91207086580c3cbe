/*
 * Shows a full-screen guide dialog that cannot be cancelled and that offers a location permission
 * request, a policy link and an OK button. The permission manager is built lazily, and it only
 * sees outcomes that onRequestPermissionsResult and onActivityResult forward to it. When the first
 * state its callback receives is NEVER, it opens the app detail screen and tracks that; coming
 * back from that screen closes the dialog. Otherwise, a grant, deny or permanent-deny result is
 * tracked and the dialog is closed.
 */
package jp.lorvizo.townwifi.dialogfragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.FragmentDialogGuideBinding
import jp.lorvizo.townwifi.extensions.doOnClick
import jp.lorvizo.townwifi.extensions.toggle
import jp.lorvizo.townwifi.manager.LocationPermissionManager
import jp.lorvizo.townwifi.manager.PermissionState
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.FirebaseHelper.TrackEvent
import jp.lorvizo.townwifi.util.Util

class GuideDialogFragment : DialogFragment() {

    private lateinit var binding: FragmentDialogGuideBinding

    /**
     * Built on first use in onCreateDialog, so it is never created before the fragment is
     * attached.
     */
    private val locationPermission by lazy {
        LocationPermissionManager.requestBuilder(this)
            .trackStateOnChanged()
            .onRequestPermissionResult { state, curr, fallbacks ->
                if (state == PermissionState.NEVER) {
                    FirebaseHelper.track(TrackEvent.V1GuideLocationAppDetail)
                    fallbacks.openAppDetail()
                } else {
                    when (curr) {
                        PermissionState.GRANTED -> FirebaseHelper.track(TrackEvent.V1GuideLocationAllow)
                        PermissionState.DENIED -> FirebaseHelper.track(TrackEvent.V1GuideLocationDeny)
                        PermissionState.NEVER -> FirebaseHelper.track(TrackEvent.V1GuideLocationDenyPermanently)
                        else -> {}
                    }
                    dismiss()
                }
            }
            .onFallbackActivityResult { _, _ -> dismiss() }
            .build()
    }

    override fun onStart() {
        super.onStart()
        // This is done in onStart, when the dialog window exists, so the guide fills the whole
        // screen.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Together with the back-press override below, this means the dialog can only close
        // through its buttons or a permission outcome.
        isCancelable = false

        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.fragment_dialog_guide, null, false)

        binding.bPrivacyPolicy.doOnClick(TrackEvent.V1GuidePolicy) {
            Util.openUrl(context!!, "https://company.example/policy/app.html")
        }

        // The permission is checked once, when the dialog is created, and the allow button is
        // toggled by whether it is still missing; it is not checked again later.
        binding.bAllow.toggle(locationPermission.check() != PermissionState.GRANTED)
        binding.bAllow.doOnClick(TrackEvent.V1GuideAllow) { locationPermission.requestPermission() }

        binding.bOk.doOnClick(TrackEvent.V1GuideOk) { dismiss() }

        return object : Dialog(this@GuideDialogFragment.context!!) {
            /**
             * Back presses are ignored on purpose so the guide cannot be skipped.
             */
            override fun onBackPressed() {
                // nothing to do
            }
        }.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(binding.root)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this forwarding, the callback above never runs, and the dialog would stay open
        // after the user answers the system prompt.
        locationPermission.onRequestPermissionResult(requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        locationPermission.onActivityResult(requestCode)
    }

    companion object {
        fun show(activity: FragmentActivity) {
            GuideDialogFragment().show(activity.supportFragmentManager, GuideDialogFragment::class.java.simpleName)
        }
    }

}
