/*
 * Shows the guide content and keeps three pieces of state for it: whether the Wi-Fi guide panel is
 * open, whether the foreground location permissions are held, and whether the coach-marks entrance
 * is shown. The permission flag starts from a direct check and afterwards changes only when the
 * system permission request or the app settings screen returns. In both cases it is re-read
 * through one shared tracker. The permission action picks one of those two launchers based on the
 * rationale state.
 */
package jp.lorvizo.townwifi.screen.guide

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import jp.lorvizo.townwifi.activity.ApplicationDetailsSettingsLauncher
import jp.lorvizo.townwifi.activity.StampTutorialActivity
import jp.lorvizo.townwifi.domain.manager.LocationPermissionProvider
import jp.lorvizo.townwifi.domain.manager.LocationPermissionTracker
import jp.lorvizo.townwifi.extensions.isPermissionGranted
import jp.lorvizo.townwifi.extensions.shouldShowRationale
import jp.lorvizo.townwifi.ui.content.guide.GuideContent
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.widgets.extensions.rememberActivity

@Composable
fun GuideScreen(onBack: () -> Unit, viewModel: GuideViewModel = hiltViewModel()) {
    val isCoachMarksEntranceShown by viewModel.isTutorialAvailableFlow.collectAsState()
    // rememberSaveable keeps the panel open across configuration changes, while the permission
    // flag below uses plain remember and is re-checked whenever the composition is rebuilt.
    var isWifiGuideVisible by rememberSaveable { mutableStateOf(false) }
    val launchTutorial =
        rememberLauncherForActivityResult(StampTutorialActivity.Launcher()) {
            // no-op
        }
    val context = LocalContext.current
    val activity: Activity = context.rememberActivity()!!
    var isLocationPermissionsGranted by remember {
        // True only when every foreground permission is granted; with an empty list all returns
        // true.
        val granted = LocationPermissionProvider.foregroundPermissions.all {
            activity.isPermissionGranted(it)
        }
        mutableStateOf(granted)
    }
    // One tracker instance serves both result callbacks, so each callback compares against the
    // same last-seen permission state.
    val tracker = remember { LocationPermissionTracker.RuntimePermissionTracker(activity) }
    val requestLocationPermission = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        // The result map is ignored and the flag is read back from the tracker, so both launchers
        // update it in the same way.
        tracker.trackIfChanged().let {
            isLocationPermissionsGranted = it.current.isGranted
        }
    }
    val manageApplicationPermissions =
        rememberLauncherForActivityResult(ApplicationDetailsSettingsLauncher()) {
            tracker.trackIfChanged().let {
                isLocationPermissionsGranted = it.current.isGranted
            }
        }
    GuideContent(
        Modifier.fillMaxSize(),
        TopAppBarNavigation.Back(onBack),
        { isWifiGuideVisible = true },
        isWifiGuideVisible,
        isLocationPermissionsGranted,
        {
            // True as soon as any single foreground permission should show a rationale.
            val shouldShowRationale = LocationPermissionProvider
                .foregroundPermissions.any(activity::shouldShowRationale)
            // Without a rationale the system dialog may not appear, so open the app settings instead
            if (shouldShowRationale) {
                // This requests the full permissions list, which is a different list from the
                // foregroundPermissions used in the checks.
                requestLocationPermission.launch(LocationPermissionProvider.permissions)
            } else {
                manageApplicationPermissions.launch(Unit)
            }
        },
        { isWifiGuideVisible = false },
        isCoachMarksEntranceShown,
        { launchTutorial.launch(Unit) }
    )
}
