/*
 * Shows a full-screen dialog that asks the user to turn beacon scanning on or off, or only offers
 * a close button, depending on the Mode it was opened with. The companion functions log an open
 * event, store the Mode in the arguments and show the fragment. onCreateDialog then reads that
 * Mode to choose cancelability, the visible controls and the headline. Enabling subscribes to
 * BeaconHelper's permission observable; a rationale result shows a MaterialDialog whose positive
 * button opens app settings, and onActivityResult applies the returned state and closes both
 * dialogs.
 */
package jp.lorvizo.townwifi.dialogfragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import io.reactivex.disposables.Disposable
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.FragmentDialogBluetoothBinding
import jp.lorvizo.townwifi.extensions.doOnClick
import jp.lorvizo.townwifi.extensions.toggle
import jp.lorvizo.townwifi.manager.BeaconHelper
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.Util

class BluetoothDialogFragment : DialogFragment() {

    /**
     * UNINITIALIZED shows the config group and is not cancelable; BLUETOOTH_SETTINGS shows the
     * close button and is cancelable.
     */
    enum class Mode {
        UNINITIALIZED,
        BLUETOOTH_SETTINGS
    }

    /**
     * Every callback has an empty default body, so a host implements only the ones it needs; each
     * fires before the fragment's own handling of that click.
     */
    interface Listener {
        fun onEnableClicked() {}
        fun onDisableClicked() {}
        fun onCloseClicked() {}
        fun onPolicyClicked() {}
    }

    /**
     * Hosts the inflated binding root in a dialog with no title bar; the back key is swallowed in
     * both modes.
     */
    class ContainerDialog(context: Context, view: View) : Dialog(context) {
        override fun onBackPressed() {
            //上書きしないとCancelになってしまうため何もしなくていい
        }

        init {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(view)
        }
    }

    /**
     * Set only when the attaching context implements Listener; otherwise it stays null and the
     * clicks skip the callbacks.
     */
    private var listener: Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Listener)
            listener = context
    }

    override fun onStart() {
        super.onStart()
        //画面いっぱいに広げる
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Disposing here stops a pending permission result from reaching dismiss or context!! after
     * the fragment is destroyed.
     */
    override fun onDestroy() {
        disposable?.dispose()
        disposable = null
        super.onDestroy()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast is non-null, so the fragment must be created through show(); arguments without
        // ARG_MODE make this throw.
        val mode = arguments?.getSerializable(ARG_MODE) as Mode
        isCancelable = when (mode) {
            Mode.BLUETOOTH_SETTINGS -> true
            else -> false
        }

        binding = DataBindingUtil.inflate<FragmentDialogBluetoothBinding>(LayoutInflater.from(context), R.layout.fragment_dialog_bluetooth, null, false).apply {
            groupConfig.toggle(mode == Mode.UNINITIALIZED)
            bClose.toggle(mode == Mode.BLUETOOTH_SETTINGS)
            // This when lists both Mode values, so any new Mode also needs a headline here.
            tvHeadline.setText(when (mode) {
                Mode.UNINITIALIZED -> R.string.bluetooth_headline
                Mode.BLUETOOTH_SETTINGS -> R.string.bluetooth_headline_from_bluetooth_settings
            })
            bPolicy.doOnClick(FirebaseHelper.TrackEvent.V1BluetoothDialogPolicy) {
                listener?.onPolicyClicked()
                Util.openPolicy(context!!)
            }
            bEnable.doOnClick(FirebaseHelper.TrackEvent.V1BluetoothDialogEnable) {
                listener?.onEnableClicked()
                handleEnable()
            }
            bDisable.doOnClick(FirebaseHelper.TrackEvent.V1BluetoothDialogDisable) {
                listener?.onDisableClicked()
                handleDisable()
            }
            bClose.doOnClick(FirebaseHelper.TrackEvent.V1BluetoothDialogClose) {
                listener?.onCloseClicked()
                dismiss()
            }
        }

        return ContainerDialog(context!!, binding.root)
    }

    /**
     * Only the code sent by handleRationalePositive is handled; resultCode is ignored and the
     * granted state is read again from BeaconHelper.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RequestCodeAppSettingsAfterRationale) {
            if (BeaconHelper.getStatus(context!!).isGranted)
                FirebaseHelper.track(FirebaseHelper.TrackEvent.V1BluetoothDialogLocationSysAllow)
            else
                FirebaseHelper.track(FirebaseHelper.TrackEvent.V1BluetoothDialogLocationSysDeny)
            BeaconHelper.toggleByStatus(context!!)
            //有効化に失敗した場合でもダイアログを閉じる
            rationaleDialog.dismiss()
            dismiss()
        }
    }

    /**
     * Stores the disabled flag first, so toggleByStatus applies it before the dialog closes.
     */
    private fun handleDisable() {
        BeaconHelper.setEnabled(false)
        BeaconHelper.toggleByStatus(context!!)
        dismiss()
    }

    /**
     * The enabled flag is set before the permission check and is not reset on denial;
     * toggleByStatus decides from the status. An earlier subscription is disposed, so repeated
     * taps do not stack results.
     */
    private fun handleEnable() {
        BeaconHelper.setEnabled(true)
        disposable?.dispose()
        disposable = BeaconHelper.buildPermissionObservable(this)
                .subscribe({
                    when (it) {
                        // This dialog stays open here; it closes from onActivityResult after
                        // settings, or stays open after a negative answer.
                        BeaconHelper.PermissionResult.ShouldNotShowRationale -> rationaleDialog.show()
                        BeaconHelper.PermissionResult.NotGranted -> {
                            FirebaseHelper.track(FirebaseHelper.TrackEvent.V1BluetoothDialogLocationDeny)
                            BeaconHelper.toggleByStatus(context!!)
                            dismiss()
                        }
                        BeaconHelper.PermissionResult.Granted -> {
                            FirebaseHelper.track(FirebaseHelper.TrackEvent.V1BluetoothDialogLocationAllow)
                            BeaconHelper.toggleByStatus(context!!)
                            dismiss()
                        }
                    }
                })
    }

    /**
     * Built lazily, once, so onActivityResult and handleRationaleNegative dismiss the same
     * instance that was shown.
     */
    private val rationaleDialog: MaterialDialog by lazy {
        BeaconHelper.buildRationaleDialog(context!!, {
            handleRationalePositive()
        }, {
            handleRationaleNegative()
        })
    }

    private var disposable: Disposable? = null

    /**
     * Closes only the rationale, so the user can still tap enable or disable again.
     */
    internal fun handleRationaleNegative() {
        FirebaseHelper.track(FirebaseHelper.TrackEvent.V1BluetoothDialogLocationReasonNg)
        rationaleDialog.dismiss()
    }

    /**
     * The rationale stays visible until onActivityResult receives code 1030 and dismisses it.
     */
    internal fun handleRationalePositive() {
        FirebaseHelper.track(FirebaseHelper.TrackEvent.V1BluetoothDialogLocationReasonOk)
        Util.openAppDetail(this@BluetoothDialogFragment, RequestCodeAppSettingsAfterRationale)
    }

    /**
     * Member extension: any View in this class can log event e and dismiss this fragment when
     * clicked.
     */
    fun View.dismissOnClick(e: FirebaseHelper.TrackEvent) {
        doOnClick(e) {
            dismiss()
        }
    }

    private lateinit var binding: FragmentDialogBluetoothBinding

    companion object {

        /**
         * Matched in onActivityResult to tell the settings return apart from other results.
         */
        private const val RequestCodeAppSettingsAfterRationale = 1030
        private const val ARG_MODE = "mode"

        fun showOnUninitialized(activity: FragmentActivity) {
            FirebaseHelper.track(FirebaseHelper.TrackEvent.V1BluetoothDialogOpenUninit)
            show(activity, Mode.UNINITIALIZED)
        }

        fun showFromBluetoothSettings(activity: FragmentActivity) {
            FirebaseHelper.track(FirebaseHelper.TrackEvent.V1BluetoothDialogOpen)
            show(activity, Mode.BLUETOOTH_SETTINGS)
        }

        /**
         * The tag is the simple class name; neither caller uses the returned fragment.
         */
        private fun show(activity: FragmentActivity, mode: Mode): BluetoothDialogFragment {
            val dialog = BluetoothDialogFragment()
            dialog.arguments = Bundle().apply {
                putSerializable(ARG_MODE, mode)
            }
            dialog.show(activity.supportFragmentManager, BluetoothDialogFragment::class.java.simpleName)
            return dialog
        }
    }
}
