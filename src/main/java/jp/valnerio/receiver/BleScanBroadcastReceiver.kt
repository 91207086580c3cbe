/*
 * Takes BLE scan broadcasts and hands their results to BbBeaconManager. onReceive gives up when
 * either argument is null or RealmManager reports it is not available, and acts only on
 * ACTION_PROCESS_UPDATES. For that action it first checks that the beacon manager is still
 * running. It then either records a scan error through LogDao or passes the scan results to the
 * manager, and finally asks the manager to prune its cached and wildcard-detected beacon data.
 */
package jp.valnerio.receiver

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import jp.valnerio.dao.LogDao
import jp.valnerio.enumurate.BeaconEvent
import jp.valnerio.enumurate.TargetBeaconFlag
import jp.valnerio.manager.beacon.BbBeaconManager
import jp.valnerio.manager.database.RealmManager
import jp.valnerio.utils.LogUtil

/**
 * Beacon Bank Android SDK
 */
class BleScanBroadcastReceiver : BroadcastReceiver() {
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

        // Returns before any beacon or log handling when the database is not available; unlike the
        // null case, no end log line is written.
        if (!RealmManager.getInstance().isAvailable()) {
            return
        }

        val action = intent.action
        when (action) {
            ACTION_PROCESS_UPDATES -> {
                // update ble status
                val bbBeaconManager = BbBeaconManager.getInstance(context)
                // An update that arrives after the manager has stopped is not processed; stopScan
                // is called again and the intent is dropped.
                if (!bbBeaconManager.isRunning) {
                    bbBeaconManager.stopScan()
                    return
                }
                // エラー判定
                val errorCode = intent.getIntExtra(BluetoothLeScanner.EXTRA_ERROR_CODE, -1)
                if (errorCode != -1) {
                    Log.d(TAG, "BLE Scan error : $errorCode")
                    var message: String
                    // Codes 1 to 4 get fixed messages; any other code goes to the else branch,
                    // which puts the number into the message.
                    when (errorCode) {
                        1 -> message = "既にBLEスキャンを実行中です"
                        2 -> message = "BLEスキャンを開始できませんでした"
                        3 -> message = "内部エラーが発生しました"
                        4 -> message = "BLEの検索をサポートしていません。"
                        else -> message = "想定外のエラーが発生しました(エラーコード：" + errorCode + ")"
                    }
                    Log.w(TAG, "BLE Scan error : $message")

                    // エラーが発生した時刻をログ用テーブルに記録する
                    val logDao = LogDao.getInstance()
                    // The timestamp is in whole seconds, so 12345678 ms becomes 12345. Returning
                    // here skips the result handling and the cache cleanup below.
                    logDao.registerScanErrorLog(TargetBeaconFlag.NOT_TARGET_BEACON, BeaconEvent.SCAN_ERROR, (System.currentTimeMillis() / 1000), message)
                    return
                }
                // スキャン結果を取得
                val results = intent.getParcelableArrayListExtra<ScanResult>(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT)
                // A missing result list ends the call without running the cache cleanup steps.
                if (results == null) {
                    Log.d(TAG, "ScanResult is null.")
                    LogUtil.d(TAG, "onReceive() end")
                    return
                }
                // An empty list still reaches the two cleanup calls below; only a non-empty list
                // is passed to onBeaconsFound, and cleanup always runs after it.
                if (results.size == 0) {
                    Log.d(TAG, "ScanResult is empty.")
                } else {
                    // ビーコンが見つかった時の処理をBbBeaconManager内に実装
                    bbBeaconManager.onBeaconsFound(results)
                }
                // キャッシュされたビーコン情報がある場合は削除する
                bbBeaconManager.deleteBeaconCacheIfNeeds()
                // ワイルドカードで検出したビーコン情報を必要に応じて削除する
                bbBeaconManager.deleteWildcardDetectedBeaconInfoIfNeeds()
            }
            else -> {
                LogUtil.d(TAG, "onReceive() other action.")
            }
        }
        LogUtil.d(TAG, "onReceive() end")
    }

    /**
     * ACTION_PROCESS_UPDATES is the only action processed; an intent must carry exactly this
     * string or it is only logged as another action.
     */
    companion object {

        /** ログ表示用タグ */
        const val TAG = "BleScanBroadcastReceiver"

        /** Action */
        const val ACTION_PROCESS_UPDATES = "jp.valnerio.receiver.BleScanBroadcastReceiver.action.PROCESS_UPDATES"
    }


}
