/*
 * Reacts to Bluetooth adapter state changes by starting or stopping the beacon scan. onReceive
 * ignores null arguments and any action other than ACTION_STATE_CHANGED. It logs the adapter's
 * current state next to the new and previous states from the intent extras. Only on API level 26
 * and above does it start the BbBeaconManager scan when the new state is on and stop it when the
 * state is off.
 */
package jp.valnerio.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import jp.valnerio.manager.beacon.BbBeaconManager
import jp.valnerio.utils.LogUtil

/**
 * Beacon Bank Android SDK
 *
 */
class BluetoothBroadcastReceiver : BroadcastReceiver() {

    /* (非 Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtil.d(TAG, "onReceive() start")
        if ((intent == null) || (context == null)) {
            LogUtil.d(TAG, "onReceive() any vars is null.")
            LogUtil.d(TAG, "onReceive() end")
            return
        }
        val action = intent.getAction()
        if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
            LogUtil.d(TAG, "onReceive() ACTION_STATE_CHANGED")
            val ba = BluetoothAdapter.getDefaultAdapter()
            // state and isEnabled are read from the adapter at handling time and feed only the log
            // line below; the decision uses the extra value instead.
            val state = ba.state //BluetoothAdapter値(同期)
            val isEnabled = ba.isEnabled() //オンオフ(同期)
            // Both extras fall back to -1 when missing, and -1 matches neither branch below, so
            // nothing is started or stopped.
            val exstate = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) // BluetoothAdapter値(非同期)
            val exprev = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1) // BluetoothAdapter値(非同期)
            LogUtil.d(TAG, "state:" + state + "  isEnabled:" + isEnabled + "  exstate:" + exstate + "  exprev:" + exprev)

            // Below API 26 this receiver only logs and never starts or stops the scan.
            if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) { // 26以上
                // 12 and 10 are the values of BluetoothAdapter.STATE_ON and STATE_OFF; the
                // transitional states 11 and 13 fall through without action.
                when (exstate) {
                    12 -> { // ON
                        val bbBeaconManager = BbBeaconManager.getInstance(context)
                        if (bbBeaconManager != null) {
                            bbBeaconManager.startScan()
                        }
                    }
                    10 -> { // OFF
                        val bbBeaconManager = BbBeaconManager.getInstance(context)
                        if (bbBeaconManager != null) {
                            bbBeaconManager.stopScan()
                        }
                    }
                }
            }
        } else {
            // Any other action is only logged.
            LogUtil.d(TAG, "onReceive() other action.")
        }
        LogUtil.d(TAG, "onReceive() end")
    }

    companion object {

        /** ログ表示用タグ */
        const val TAG = "BluetoothBroadcastReceiver"
    }

}
