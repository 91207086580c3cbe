/*
 * Exposes Wi-Fi filtering settings stored in AppPreferences as flows and one-shot suspend reads,
 * and its setters write straight back to the same preferences. The filtering level and the signal
 * threshold are each gated by their own on/off flag, so readers get null while that flag is off.
 * Values and flags are set independently, so no call order is needed.
 */
package jp.lorvizo.townwifi.data.repository

import javax.inject.Inject
import javax.inject.Singleton
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.model.BpsLevel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

@Singleton
class WifiSettingsRepositoryImpl @Inject constructor(
    private val prefs: AppPreferences
) : WifiSettingsRepository {

    override val isSlowWifiEnabledFlow: Flow<Boolean> get() =
        prefs.isSlowWifiEnabled.get()

    override suspend fun setSlowWifiEnabled(isEnabled: Boolean) {
        prefs.isSlowWifiEnabled.set(isEnabled)
    }

    /**
     * combine emits once both preferences have emitted, and again whenever either changes; if
     * filtering is off, a stored level still yields null.
     */
    override val slowWifiFilteringLevelFlow: Flow<BpsLevel?> get() =
        prefs.slowWifiFilteringLevel.get().combine(
            prefs.isSlowWifiEnabled.get()
        ) { level, isEnabled -> if (isEnabled) level else null }

    /**
     * One-shot counterpart of the flow above; the level is read only when the flag is on.
     */
    override suspend fun getSlowWifiFilteringLevel(): BpsLevel? {
        return if (prefs.isSlowWifiEnabled.first()) {
            prefs.slowWifiFilteringLevel.first()
        } else {
            null
        }
    }

    /**
     * Does not turn filtering on; the stored level is kept and reappears once the flag is enabled.
     */
    override suspend fun setSlowWifiFilteringLevel(level: BpsLevel) {
        prefs.slowWifiFilteringLevel.set(level)
    }

    override val isSignalMonitoringEnabledFlow: Flow<Boolean> get() =
        prefs.isSignalMonitoringEnabled.get()

    override suspend fun setSignalMonitoringEnabled(isEnabled: Boolean) {
        prefs.isSignalMonitoringEnabled.set(isEnabled)
    }

    /**
     * Same gating as the filtering level: null while signal monitoring is off.
     */
    override val signalThresholdFlow: Flow<Int?> get() =
        prefs.signalThreshold.get().combine(
            prefs.isSignalMonitoringEnabled.get()
        ) { threshold, isEnabled -> if (isEnabled) threshold else null }

    override suspend fun getSignalThreshold(): Int? {
        return if (prefs.isSignalMonitoringEnabled.first()) {
            prefs.signalThreshold.first()
        } else {
            null
        }
    }

    override suspend fun setSignalThreshold(threshold: Int) {
        prefs.signalThreshold.set(threshold)
    }
}
