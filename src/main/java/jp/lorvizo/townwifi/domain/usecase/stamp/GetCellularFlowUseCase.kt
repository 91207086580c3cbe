/*
 * Exposes cellular state as a flow by inverting each Wi-Fi transport emission, so true means no
 * Wi-Fi transport.
 */
package jp.lorvizo.townwifi.domain.usecase.stamp

import jp.lorvizo.townwifi.data.repository.NetworkStateRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject

class GetCellularFlowUseCase @Inject constructor(
    private val repository: NetworkStateRepository
) {
    operator fun invoke(): Flow<Boolean> =
        repository.hasWifiTransportFlow.map { hasWifi -> !hasWifi }
}
