/*
 * Delegates to the repository, and the result of addToSuccessHistory is returned as the
 * first-success flag.
 */
package jp.lorvizo.townwifi.service.captive

import jp.lorvizo.townwifi.model.realm.Wifi

// 接続成功の履歴に接続成功を記録し、初めてWiFiへ接続成功したかを返す
internal suspend fun recordSuccessAndCheckFirstTime(
    service: CaptiveService,
    wifi: Wifi
): Boolean {
    return service.wifiRepository.addToSuccessHistory(wifi.id)
}
