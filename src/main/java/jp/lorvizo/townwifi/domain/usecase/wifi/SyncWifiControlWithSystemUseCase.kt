/*
 * Reads the system's configured networks, normalizes their SSIDs into a set, marks those
 * connectable in the repository and then deletes the default control type, the same two steps as
 * MakeWifiControlConnectableUseCase but for every configured network.
 */
package jp.lorvizo.townwifi.domain.usecase.wifi

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import jp.lorvizo.townwifi.data.repository.WifiControlRepository
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.extensions.normalizedSsid
import jp.lorvizo.townwifi.extensions.safeConfiguredNetworks
import javax.inject.Inject

class SyncWifiControlWithSystemUseCase @Inject constructor(
    private val repository: WifiControlRepository,
    @ApplicationContext context: Context,
) {
    /**
     * Resolved once from the application context when the use case is constructed.
     */
    private val wifiManager = context.wifiManager

    suspend operator fun invoke() {
        // A null network list yields an empty set, so makeConnectable still runs with no SSIDs;
        // toSet drops SSIDs that are equal after normalization.
        val ssids = wifiManager.safeConfiguredNetworks?.map {
            it.normalizedSsid
        }.orEmpty().toSet()

        repository.makeConnectable(ssids)
        repository.deleteDefaultControlType()
    }
}
