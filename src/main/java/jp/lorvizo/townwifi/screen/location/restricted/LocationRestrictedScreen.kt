/*
 * Shows the location-restricted screen and wires its actions. The user can re-check the runtime
 * location permission, go to the app's details settings and come back, or start the captive
 * service and move on without the permission. uiState carries only the isPermanent flag, which the
 * two settings callbacks toggle. Both the permission action and the settings result re-read the
 * tracker and navigate onward only when the permission is sufficiently granted.
 */
package jp.lorvizo.townwifi.screen.location.restricted

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import jp.lorvizo.townwifi.activity.ApplicationDetailsSettingsLauncher
import jp.lorvizo.townwifi.domain.manager.LocationPermissionTracker
import jp.lorvizo.townwifi.service.captive.CaptiveService
import jp.lorvizo.townwifi.ui.content.location.restricted.LocationRestrictedContent
import jp.lorvizo.townwifi.ui.content.location.restricted.LocationRestrictedUiState
import jp.lorvizo.townwifi.ui.extensions.rememberTopAppBarNavigation
import jp.lorvizo.townwifi.ui.widgets.extensions.rememberActivity

@Composable
fun LocationRestrictedScreen() {
    val uiState = remember { mutableStateOf(LocationRestrictedUiState()) }

    val context = LocalContext.current
    val navigation = rememberTopAppBarNavigation(context)

    // The !! throws if the composition's context cannot be resolved to an activity.
    val activity = LocalContext.current.rememberActivity()!!
    // Keyed on the activity, so the tracker is rebuilt only when the activity changes.
    val tracker = remember(activity) { LocationPermissionTracker.RuntimePermissionTracker(activity) }

    // Remembered without keys, so the same lambda is kept across recompositions. It reads
    // uiState.value at call time, so it never copies a stale state.
    val onRefreshSettings = remember {
        {
            uiState.value = uiState.value.copy(
                isPermanent = false
            )
        }
    }
    val onOpenSettings = remember {
        {
            uiState.value = uiState.value.copy(
                isPermanent = true
            )
        }
    }

    // When the user returns from settings, the permission is checked again. If it is still
    // insufficient, the screen stays where it is.
    val launcher =
        rememberLauncherForActivityResult(contract = ApplicationDetailsSettingsLauncher(), onResult = {
            when (tracker.trackIfChanged().current.isSufficientlyGranted) {
                true -> navigation.onNavigate()
                false -> Unit
            }
        })

    // When the permission is not granted, this opens the app settings rather than showing a
    // runtime permission dialog.
    val onRequestPermission = {
        when (tracker.trackIfChanged().current.isSufficientlyGranted) {
            true -> navigation.onNavigate()
            false -> launcher.launch(Unit)
        }
    }

    // Starts the captive service and navigates whatever the permission state is.
    val onNetworkRequest = {
        CaptiveService.start(context)

        navigation.onNavigate()
    }

    LocationRestrictedContent(
        uiState.value,
        navigation,
        onOpenSettings,
        onRefreshSettings,
        onRequestPermission,
        onNetworkRequest,
        Modifier.fillMaxSize()
    )
}
