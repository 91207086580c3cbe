/*
 * Shows the nearby Wi-Fi screen. It collects the view model's UI state and passes NearWifiContent
 * one callback per user action, each routed to an activity launcher, a Play services
 * location-settings check, the Wi-Fi suggestion manager or a bound CaptiveService. The captive
 * service arrives asynchronously through a binder connector and sits in remembered state, so the
 * connect action does nothing until binding finishes. Location permission is requested through a
 * launcher that compares the permission state before and after each request and falls back to the
 * app details settings screen when the permission stays permanently denied.
 */
package jp.lorvizo.townwifi.screen.nearwifi

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import jp.lorvizo.townwifi.activity.ApplicationDetailsSettingsLauncher
import jp.lorvizo.townwifi.activity.MapActivity
import jp.lorvizo.townwifi.activity.WifiDetailActivity
import jp.lorvizo.townwifi.domain.manager.LocationPermissionProvider
import jp.lorvizo.townwifi.domain.manager.LocationPermissionTracker
import jp.lorvizo.townwifi.domain.manager.ad.AdManager
import jp.lorvizo.townwifi.extensions.suggestionManager
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.model.LocationPermission
import jp.lorvizo.townwifi.model.WifiControlType
import jp.lorvizo.townwifi.screen.ad.MrecAd
import jp.lorvizo.townwifi.screen.ad.rememberMrecAdRequest
import jp.lorvizo.townwifi.service.WifiService
import jp.lorvizo.townwifi.service.captive.CaptiveService
import jp.lorvizo.townwifi.ui.content.nearwifi.NearWifi
import jp.lorvizo.townwifi.ui.content.nearwifi.NearWifiContent
import jp.lorvizo.townwifi.ui.widgets.extensions.getActivity
import jp.lorvizo.townwifi.ui.widgets.extensions.rememberActivity
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import jp.lorvizo.townwifi.util.Util
import jp.lorvizo.townwifi.view.WifiControlDialog

@SuppressLint("MissingPermission")
@Composable
fun NearWifiScreen(model: NearWifiViewModel = hiltViewModel()) {
    val uiState by model.uiStateFlow.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The screen must be hosted in an Activity; the non-null assertion throws otherwise.
    val activity = context.rememberActivity()!!
    val captiveService = rememberCaptiveService()
    val locationPermissionLauncher = rememberLocationPermissionLauncher(activity)
    val wifiSuggestionManager = remember(context) { context.suggestionManager }
    // Throws if the hosting activity is not a FragmentActivity; the fragment manager is handed to
    // the captive service when connecting.
    val fragmentManager = remember(context) { (context.getActivity() as FragmentActivity).supportFragmentManager }
    // One launcher is shared by the Wi-Fi settings, detail and map intents, and their results are
    // ignored.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = {}
    )
    
    // When the view model hides the MREC, no ad request is made, so mrecAd below ends up null and
    // the content gets no ad slot.
    val mrecAdRequest = if (model.isMrecVisible) rememberMrecAdRequest(
        adUnit = AdManager.MrecAdUnit.NearWifiScreen,
        source = FirebaseEvent.MrecSource.NearWifiScreen,
    ) else null
    
    val mrecAdRequestToken = mrecAdRequest?.token()
    // The ad composable is built only when both the request and its token are non-null; a request
    // without a token yields no ad.
    val mrecAd: (@Composable () -> Unit)? = if (mrecAdRequest != null && mrecAdRequestToken != null) {
        { MrecAd(mrecAdRequest, mrecAdRequestToken) }
    } else {
        null
    }
    
    NearWifiContent(
        uiState = uiState,
        mrecAd = mrecAd,
        modifier = Modifier
            .statusBarsPadding()
            .fillMaxSize(),
        onRefresh = model::onRefresh,
        onWifiSettingsOpen = { launcher.launch(Intent(Settings.ACTION_WIFI_SETTINGS)) },
        onLocationGrant = locationPermissionLauncher,
        onLocationEnable = {
            LocationServices
                .getSettingsClient(context)
                .let { client ->
                    client
                        .checkLocationSettings(
                            LocationSettingsRequest
                                .Builder()
                                .addLocationRequest(model.locationRequest)
                                .setAlwaysShow(true)
                                .build()
                        )
                        .addOnFailureListener { exception ->
                            if (exception is ResolvableApiException) {
                                // Only resolvable failures, such as location being switched off,
                                // show the system dialog. The result goes to the activity with
                                // request code 0, not to a launcher here, and other failures are
                                // dropped silently.
                                exception.startResolutionForResult(activity, 0)
                            }
                        }
                }
        },
        onDetail = {
            val intent = WifiDetailActivity.createIntent(context, it)
            launcher.launch(intent)
        },
        onDisable = { wifi ->
            WifiControlDialog(context).run {
                // Disabling goes through a WifiControlDialog built on the spot, which sets the
                // network's control type to NG.
                updateControlType(wifi, WifiControlType.NG)
            }
        },
        onDisconnect = { wifiSuggestionManager.disconnect() },
        onConnect = { wifi ->
            captiveService?.request(fragmentManager, wifi.ssid, wifi.secure)
        },
        onNavigate = { wifi ->
            FirebaseEventHelper.track(FirebaseEvent.NearbyWifiNavigate)
            Util.openNavigation(context, wifi.lat, wifi.lon)
        },
        onMapClick = {
            FirebaseEventHelper.track(FirebaseEvent.MapOpen)
            launcher.launch(MapActivity.createIntent(context))
        }
    )
}

/**
 * Binds a CaptiveService for as long as this composable stays in composition and returns it, or
 * null while it is not connected.
 */
@Composable
private fun rememberCaptiveService(): CaptiveService? {
    // Writes from the connector callbacks trigger recomposition, so callers see the service appear
    // or vanish.
    val captiveVersionService = remember { mutableStateOf<CaptiveService?>(null) }
    
    // Remembered so that the same connector instance is bound and later unbound.
    val connector = remember {
        object : CaptiveService.Connector() {
            override fun onConnected(service: CaptiveService) {
                captiveVersionService.value = service
            }
            
            override fun onDisconnected() {
                captiveVersionService.value = null
            }
        }
    }
    
    val context = LocalContext.current
    
    // Keyed on context: a new context unbinds from the old one and binds again, and onDispose
    // always unbinds from the context that was bound.
    DisposableEffect(context) {
        connector.bindTo(context)
        
        onDispose {
            connector.unbindFrom(context)
        }
    }
    
    // On the first composition this is null, because binding has not reported back yet.
    return captiveVersionService.value
}

/**
 * Returns a callback that requests the location permissions and handles the outcome with the
 * tracker.
 */
@Composable
private fun rememberLocationPermissionLauncher(activity: Activity): () -> Unit {
    // The tracker keeps the last known permission state, so trackIfChanged can report both the
    // previous and the current value.
    val tracker = remember(activity) { LocationPermissionTracker.RuntimePermissionTracker(activity) }
    
    // Coming back from the app details screen only updates the tracker; it opens nothing further.
    val applicationDetailsSettingsLauncher = rememberLauncherForActivityResult(
        contract = ApplicationDetailsSettingsLauncher(),
        onResult = { tracker.trackIfChanged() }
    )
    
    // The granted map is not read; the outcome is taken from the tracker's fresh reading.
    val runtimePermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = {
            val result = tracker.trackIfChanged()
            val current = result.current
            when (current) {
                // This event is sent whenever the state reads GRANTED after a request, including
                // when it was already granted before.
                LocationPermission.GRANTED -> FirebaseEventHelper.track(FirebaseEvent.LocationSetting)
                LocationPermission.NEVER -> {
                    // Still permanently denied after the request: send the user to the app settings
                    if (result.previous == current) {
                        // Example: previous NEVER and current NEVER means the system dialog could
                        // not help, so settings open. A different previous state means this
                        // request caused the denial, and the user is left alone.
                        applicationDetailsSettingsLauncher.launch(Unit)
                    }
                }
                else -> {}
            }
        }
    )
    
    // Fetched once per composition lifetime and reused for every launch.
    val runtimePermission = remember { LocationPermissionProvider.permissions }
    
    return {
        runtimePermissionLauncher.launch(runtimePermission)
    }
}
