/*
 * Publishes the app's location state (permission level, whether location is on, and whether Wi-Fi
 * connection details are hidden) as flows that re-read the system on each trigger. Triggers are a
 * prefs change, a system broadcast or a call to invalidate, and repeated values are dropped. A new
 * permission value calls invalidate, so the enabled flow re-reads as well. The shared flows start
 * on first collection and replay their latest value.
 */
package jp.lorvizo.townwifi.data.source

import android.content.Context
import android.content.IntentFilter
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import jp.lorvizo.townwifi.data.prefs.Prefs
import jp.lorvizo.townwifi.domain.manager.LocationHelper
import kotlinx.coroutines.flow.combine
import jp.lorvizo.townwifi.extensions.systemBroadcastFlow
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.model.LocationAvailability
import jp.lorvizo.townwifi.model.LocationPermission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn

@Singleton
class LocationAvailabilityDataSource @Inject constructor(
    @ApplicationContext private val context: Context,
    coroutineScope: CoroutineScope
) {
    /**
     * The spare buffer slot lets tryEmit succeed without suspending; while one signal is pending,
     * further ones may be dropped, which is harmless since one re-read covers them.
     */
    private val invalidationFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * The invalidate in onEach re-triggers this flow too, but distinctUntilChanged then drops the
     * unchanged value, so it does not loop.
     */
    private val permissionFlow = PrefsEntryProvider(Prefs.locationPermission).valueFlow()
        .mergeAndIgnoreValues(invalidationFlow)
        .onStart { emit(Unit) }
        .map { permission }
        .distinctUntilChanged()
        .onEach { invalidate() }
        .shareIn(coroutineScope, SharingStarted.Lazily, 1)

    private val isEnabledFlow = context
        .systemBroadcastFlow(IntentFilter(LocationManager.MODE_CHANGED_ACTION))
        .mergeAndIgnoreValues(invalidationFlow)
        .onStart { emit(Unit) }
        .map { isEnabled }
        .distinctUntilChanged()
        .shareIn(coroutineScope, SharingStarted.Lazily, 1)

    /**
     * Has no onStart; its first value arrives when the permission and enabled flows replay theirs.
     */
    private val isRestrictedFlow = context
        .systemBroadcastFlow(IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        .mergeAndIgnoreValues(permissionFlow, isEnabledFlow)
        .map { isRestricted }
        .distinctUntilChanged()
        .shareIn(coroutineScope, SharingStarted.Lazily, 1)

    val availabilityFlow: Flow<LocationAvailability> =
        combine(permissionFlow, isEnabledFlow, isRestrictedFlow) { permission, isEnabled, isRestricted ->
            LocationAvailability(
                permission = permission,
                isEnabled = isEnabled,
                isRestricted = permission.isGranted && isEnabled && isRestricted
            )
        }

    val isGrantedFlow = permissionFlow.map { it.isGranted }.distinctUntilChanged()

    /**
     * A snapshot read straight from the system, without collecting any flow.
     */
    val availability get() = LocationAvailability(permission, isEnabled)

    private val permission get() = LocationPermission.checkRoughly(context)

    private val isEnabled get() = LocationHelper.isEnabled(context)

    // A placeholder BSSID means the connection details are hidden from the app.
    private val isRestricted get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            && context.wifiManager.connectionInfo.bssid == "02:00:00:00:00:00"

    fun invalidate() {
        invalidationFlow.tryEmit(Unit)
    }

    /**
     * Mapping every value to Unit lets flows of any type serve purely as triggers.
     */
    private fun Flow<*>.mergeAndIgnoreValues(vararg others: Flow<*>): Flow<Unit> =
        merge(this, *others).map {}
}
