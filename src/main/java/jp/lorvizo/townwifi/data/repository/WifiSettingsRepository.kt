/*
 * Declares settings for signal monitoring and slow-Wi-Fi filtering, each readable as a Flow and
 * written through suspend setters. The filtering level and the signal threshold can be null and
 * also have one-shot suspend getters.
 */
package jp.lorvizo.townwifi.data.repository

import android.content.Context
import jp.lorvizo.townwifi.di.SingletonEntryPoint
import jp.lorvizo.townwifi.model.BpsLevel
import kotlinx.coroutines.flow.Flow

interface WifiSettingsRepository {
    val isSignalMonitoringEnabledFlow: Flow<Boolean>

    suspend fun setSignalMonitoringEnabled(isEnabled: Boolean)

    val isSlowWifiEnabledFlow: Flow<Boolean>

    suspend fun setSlowWifiEnabled(isEnabled: Boolean)

    val slowWifiFilteringLevelFlow: Flow<BpsLevel?>

    suspend fun getSlowWifiFilteringLevel(): BpsLevel?

    suspend fun setSlowWifiFilteringLevel(level: BpsLevel)

    val signalThresholdFlow: Flow<Int?>

    suspend fun getSignalThreshold(): Int?

    suspend fun setSignalThreshold(threshold: Int)

    companion object {
        // Resolves the bound implementation from a Context through SingletonEntryPoint instead of
        // constructor injection.
        fun get(context: Context): WifiSettingsRepository {
            return SingletonEntryPoint.from(context).wifiSettingsRepository
        }
    }
}
