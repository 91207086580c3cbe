/*
 * Builds a shared stream of Wi-Fi availability from three inputs: whether Wi-Fi is on, read on
 * each Wi-Fi state broadcast; a suggestion authorization kept in preferences; and the location
 * availability stream. The first two inputs drop repeated values, and each shared flow replays its
 * latest value to late collectors.
 */
package jp.lorvizo.townwifi.data.source

import android.content.Context
import android.content.IntentFilter
import android.net.wifi.WifiManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import jp.lorvizo.townwifi.data.prefs.Prefs
import kotlinx.coroutines.flow.combine
import jp.lorvizo.townwifi.extensions.suggestionManager
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.extensions.systemBroadcastFlow
import jp.lorvizo.townwifi.model.WifiAvailability
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn

@Singleton
class WifiAvailabilityDataSource @Inject constructor(
    @ApplicationContext private val context: Context,
    locationAvailabilityDataSource: LocationAvailabilityDataSource,
    coroutineScope: CoroutineScope
) {
    /**
     * The broadcast payload is discarded, and every trigger re-reads isWifiEnabled. Lazily starts
     * on the first collector and keeps running in coroutineScope.
     */
    val isEnabledFlow: Flow<Boolean> = context.systemBroadcastFlow(IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION))
        .map { }
        // Emit once up front so the current state is read before any broadcast arrives
        .onStart { emit(Unit) }
        .map { context.wifiManager.isWifiEnabled }
        .distinctUntilChanged()
        .shareIn(coroutineScope, SharingStarted.Lazily, 1)

    /**
     * The suggestion manager's authorization is passed as the fallback, read once at construction.
     */
    private val suggestionAuthorizationFlow = PrefsEntryProvider(Prefs.suggestionAuthorization).valueOrDefaultFlow(
        context.suggestionManager.authorization
    ).distinctUntilChanged()

    /**
     * combine emits nothing until all three inputs have emitted, then emits again on any change.
     */
    val availabilityFlow: Flow<WifiAvailability> = combine(
        isEnabledFlow,
        suggestionAuthorizationFlow,
        locationAvailabilityDataSource.availabilityFlow
    ) { isEnabled, suggestionAuthorization, locationAvailability ->
        WifiAvailability(locationAvailability, isEnabled, suggestionAuthorization)
    }.shareIn(coroutineScope, SharingStarted.Lazily, 1)
}
