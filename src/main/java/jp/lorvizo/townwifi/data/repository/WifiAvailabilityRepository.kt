/*
 * Returns the data source's two flows unchanged: one for whether Wi-Fi is enabled and one for
 * availability details. As a singleton, it shares one instance with every injection site.
 */
package jp.lorvizo.townwifi.data.repository

import jp.lorvizo.townwifi.data.source.WifiAvailabilityDataSource
import jp.lorvizo.townwifi.model.WifiAvailability
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WifiAvailabilityRepository @Inject constructor(
    private val dataSource: WifiAvailabilityDataSource,
) {

    /**
     * 有効性を監視します
     */
    fun isEnabledFlow(): Flow<Boolean> = dataSource.isEnabledFlow

    fun getAvailabilityFlow(): Flow<WifiAvailability> = dataSource.availabilityFlow

}
