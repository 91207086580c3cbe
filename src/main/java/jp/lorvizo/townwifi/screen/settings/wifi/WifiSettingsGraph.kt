/*
 * Builds the wifi settings part of the navigation graph: one composable screen at the start route,
 * plus five routes that each launch a separate activity. The host controller is used only to make
 * the screen's back and navigate callbacks.
 */
package jp.lorvizo.townwifi.screen.settings.wifi

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import jp.lorvizo.townwifi.activity.ControlledWifiListActivity
import jp.lorvizo.townwifi.activity.SignalMonitoringActivity
import jp.lorvizo.townwifi.activity.SlowWifiActivity
import jp.lorvizo.townwifi.activity.WifiHistoryActivity
import jp.lorvizo.townwifi.activity.WifiListActivity
import jp.lorvizo.townwifi.ui.content.settings.wifi.WifiSettingsRoute
import jp.lorvizo.townwifi.ui.nav.Destination
import jp.lorvizo.townwifi.ui.nav.activity
import jp.lorvizo.townwifi.ui.nav.composable
import jp.lorvizo.townwifi.ui.nav.navigation
import jp.lorvizo.townwifi.ui.nav.onBackCallback
import jp.lorvizo.townwifi.ui.nav.onNavigateCallback

/**
 * Extends the graph being built, grouping these routes under the given destination with
 * WifiSettingsRoute.Top as the start route.
 */
fun NavGraphBuilder.addWifiSettingsRoute(
    navController: NavHostController,
    destination: Destination
) = navigation(destination, WifiSettingsRoute.Top) {
    composable(WifiSettingsRoute.Top) {
        // The screen's back and navigate requests become calls on the same navController that was
        // passed in.
        WifiSettingsScreen(
            onBack = navController.onBackCallback(),
            onNavigate = navController.onNavigateCallback()
        )
    }
    activity(WifiSettingsRoute.WifiList) { activityClass = WifiListActivity::class }
    activity(WifiSettingsRoute.WifiHistory) { activityClass = WifiHistoryActivity::class }

    // Route and activity names differ here: DisabledWifi opens ControlledWifiListActivity, and
    // WeakWifi below opens SignalMonitoringActivity.
    activity(WifiSettingsRoute.DisabledWifi) { activityClass = ControlledWifiListActivity::class }
    activity(WifiSettingsRoute.SlowWifi) { activityClass = SlowWifiActivity::class }
    activity(WifiSettingsRoute.WeakWifi) { activityClass = SignalMonitoringActivity::class }
}
