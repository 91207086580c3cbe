/*
 * Marks a single SSID as connectable, then removes the default control type, in that order.
 */
package jp.lorvizo.townwifi.domain.usecase.wifi

import jp.lorvizo.townwifi.data.repository.WifiControlRepository
import javax.inject.Inject

class MakeWifiControlConnectableUseCase @Inject constructor(
    private val repository: WifiControlRepository,
) {
    suspend operator fun invoke(ssid: String) {
        // Wrapped in a set because makeConnectable takes a collection of SSIDs.
        repository.makeConnectable(setOf(ssid))
        repository.deleteDefaultControlType()
    }
}
