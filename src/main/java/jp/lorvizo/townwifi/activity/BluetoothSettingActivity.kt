/*
 * Shows a switch that turns beacon scanning on or off, and asks for location permission when it is
 * turned on. The switch shows BeaconHelper.getStatus(...).available and is set again on resume and
 * after each permission outcome. User changes go to onCheckedChanged, which saves the choice, logs
 * an analytics event, and then either starts scanning or listens to a permission observable. When
 * that observable reports ShouldNotShowRationale, a dialog can send the user to the app's settings
 * screen. The result comes back through onActivityResult under RequestCodes.BEACON_RATIONALE, and
 * the one permission subscription is disposed on destroy.
 */
package jp.lorvizo.townwifi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.afollestad.materialdialogs.MaterialDialog
import io.reactivex.disposables.Disposable
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.ActivityBluetoothSettingBinding
import jp.lorvizo.townwifi.dialogfragment.BluetoothDialogFragment
import jp.lorvizo.townwifi.extensions.doOnClick
import jp.lorvizo.townwifi.manager.BeaconHelper
import jp.lorvizo.townwifi.manager.RequestCodes
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.Util

class BluetoothSettingActivity : AppCompatActivity(), CompoundButton.OnCheckedChangeListener {
    private lateinit var binding: ActivityBluetoothSettingBinding
    private var disposable: Disposable? = null
    /**
     * Built on first use and then reused. Positive logs the event and opens the app settings
     * screen. Negative logs the event and sets the switch back to the real status.
     */
    private val rationaleDialog: MaterialDialog by lazy {
        BeaconHelper.buildRationaleDialog(this,
                onPositive = {
                    FirebaseHelper.track(FirebaseHelper.TrackEvent.V1BluetoothLocationReasonOk)
                    openAppDetail()
                }, onNegative = {
            FirebaseHelper.track(FirebaseHelper.TrackEvent.V1BluetoothLocationReasonNg)
            invalidateView()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bluetooth_setting)

        initializeView()
    }

    override fun onResume() {
        super.onResume()

        invalidateView()
    }

    private fun initializeView() {
        binding.swBluetooth.setOnCheckedChangeListener(this)

        binding.tvHint.doOnClick(FirebaseHelper.TrackEvent.V1BluetoothHint) {
            BluetoothDialogFragment.showFromBluetoothSettings(this)
        }

        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * The listener is removed while isChecked is set, so this update does not call
     * onCheckedChanged. Otherwise it would call setEnabled, start or stop scanning, or ask for
     * permission again.
     */
    private fun invalidateView() {
        binding.swBluetooth.run {
            setOnCheckedChangeListener(null)
            isChecked = BeaconHelper.getStatus(this@BluetoothSettingActivity).available
            setOnCheckedChangeListener(this@BluetoothSettingActivity)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The switch value is saved before any permission check, so turning the switch on records
        // the user's choice even if permission is then refused.
        BeaconHelper.setEnabled(isChecked)

        if (isChecked) {
            FirebaseHelper.track(FirebaseHelper.TrackEvent.V1BluetoothEnable)
            // Scanning starts at once only when the status is already available; otherwise
            // permission must be requested first.
            if (!BeaconHelper.getStatus(this).available) {
                // Any earlier subscription is dropped first, so repeated toggles keep only one
                // listener and do not show the dialog more than once.
                disposable?.dispose()
                disposable = BeaconHelper.buildPermissionObservable(this).subscribe { event ->
                    when (event) {
                        BeaconHelper.PermissionResult.ShouldNotShowRationale -> {
                            rationaleDialog.show()
                        }

                        BeaconHelper.PermissionResult.Granted -> {
                            FirebaseHelper.track(FirebaseHelper.TrackEvent.V1BluetoothLocationAllow)
                            BeaconHelper.toggleByStatus(this) // 権限状態を更新
                            // The switch is set again after toggleByStatus, so it shows the
                            // availability that results from the permission outcome.
                            invalidateView()
                        }
                        BeaconHelper.PermissionResult.NotGranted -> {
                            FirebaseHelper.track(FirebaseHelper.TrackEvent.V1BluetoothLocationDeny)
                            BeaconHelper.toggleByStatus(this) // 権限状態を更新
                            invalidateView()
                        }
                    }
                }
            } else {
                BeaconHelper.start(this)
            }
        } else {
            FirebaseHelper.track(FirebaseHelper.TrackEvent.V1BluetoothDisable)
            BeaconHelper.stop()
        }
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy, so permission events cannot reach this activity's views
        // after it is destroyed.
        disposable?.dispose()

        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the settings screen opened by openAppDetail is handled here, and the status is read
        // again because the user may have changed the permission there. The switch itself is
        // updated by onResume, which runs after this callback.
        if (requestCode == RequestCodes.BEACON_RATIONALE) {
            if (BeaconHelper.getStatus(this).isGranted) {
                FirebaseHelper.track(FirebaseHelper.TrackEvent.V1BluetoothLocationSysAllow)
            } else {
                FirebaseHelper.track(FirebaseHelper.TrackEvent.V1BluetoothLocationSysDeny)
            }
            BeaconHelper.toggleByStatus(this) // 権限状態を更新
        }
    }

    private fun openAppDetail() {
        val intent = Util.createPermissionIntent(this)
        startActivityForResult(intent, RequestCodes.BEACON_RATIONALE)
    }

    companion object {
        /**
         * Starts the screen from any Context with a plain explicit Intent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, BluetoothSettingActivity::class.java))
        }
    }
}
