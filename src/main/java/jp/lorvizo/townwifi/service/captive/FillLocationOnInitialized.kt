/*
 * Passes the connection to fillLocationToConnectionUseCase and suspends until that call returns.
 */
package jp.lorvizo.townwifi.service.captive

import jp.lorvizo.townwifi.model.WifiConnection

/**
 * 初期化時に位置情報を付与する。
 *
 * @param connection 接続情報
 */
internal suspend fun CaptiveService.fillLocationOnInitialized(
    connection: WifiConnection
) {
    fillLocationToConnectionUseCase(connection)
}
