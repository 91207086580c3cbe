package jp.lorvizo.townwifi.service.captive

import jp.lorvizo.townwifi.model.WifiConnection
import java.util.UUID

/**
 * 接続時の IP を情報に追加する。
 *
 * @param localId ローカル ID
 * @param connection 接続情報
 */
internal suspend fun CaptiveService.fillIpOnConnected(
    localId: UUID,
    connection: WifiConnection
) {
    // Delegates to the use case; this function adds no connection check.
    fillIpToConnectionUseCase(localId, connection)
}
