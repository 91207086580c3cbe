/*
 * Records one history entry by wrapping an SSID and a Wifi into a WifiHistory and inserting it
 * through the repository.
 */
package jp.lorvizo.townwifi.domain.usecase.wifi

import jp.lorvizo.townwifi.data.repository.WifiHistoryRepository
import jp.lorvizo.townwifi.model.realm.Wifi
import jp.lorvizo.townwifi.model.realm.WifiHistory
import javax.inject.Inject

class AddWifiHistoryUseCase @Inject constructor(
    private val repository: WifiHistoryRepository,
) {
    suspend operator fun invoke(ssid: String, wifi: Wifi) {
        repository.insert(WifiHistory(ssid, wifi))
    }
}
