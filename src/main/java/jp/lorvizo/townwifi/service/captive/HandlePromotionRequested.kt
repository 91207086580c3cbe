package jp.lorvizo.townwifi.service.captive

import jp.lorvizo.townwifi.model.WifiConnection

/**
 * promotion 取得が完了した。
 *
 * @param connection 接続情報
 * @param response レスポンス
 */
internal suspend fun CaptiveService.handlePromotionRequested(
    connection: WifiConnection,
    response: Authenticator.PromotionResponse
) {
    // A response for a connection that is no longer current is ignored without logging.
    if (connection == this.connection) {
        onPromotionReceived(response)
    }
}
