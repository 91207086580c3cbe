/*
 * Logs the finish, then reports success or failure to the service only for the connection it still
 * holds.
 */
package jp.lorvizo.townwifi.service.captive

import jp.lorvizo.townwifi.model.WifiConnection

import timber.log.Timber

/**
 * maintenance が完了した。
 *
 * @param connection 接続情報
 * @param result メンテナンスの結果
 */
internal suspend fun CaptiveService.notifyMaintenanceFinished(
    connection: WifiConnection,
    result: Boolean
) {
    Timber.i("maintenance finished %s", connection)
    // Uses equals, so a result for an earlier connection goes to the warning branch.
    if (connection == this.connection) {
        if (result) onMaintained(connection)
        else onMaintenanceFailed(connection)
    } else {
        Timber.w("maintenance finished but already disconnected")
    }
}
