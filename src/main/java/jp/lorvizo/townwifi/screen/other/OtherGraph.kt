/*
 * Builds the nested navigation graph for the "other" section under the given destination, with
 * OtherRoute.Top as its start. Each route is bound either to a composable screen or to an activity
 * launch. The start screen gets a navigate callback and the inner screens get back callbacks, and
 * both come from the same NavHostController. Wi-Fi settings and debug routes are added into this
 * same nested graph by helper extensions.
 */
package jp.lorvizo.townwifi.screen.other

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import jp.lorvizo.townwifi.activity.HelpActivity
import jp.lorvizo.townwifi.activity.TransferActivity
import jp.lorvizo.townwifi.screen.guide.GuideScreen
import jp.lorvizo.townwifi.screen.message.MessageScreen
import jp.lorvizo.townwifi.screen.point.stamp.collection.StampCollectionScreen
import jp.lorvizo.townwifi.screen.referral.ReferralScreen
import jp.lorvizo.townwifi.screen.settings.notification.NotificationSettingsScreen
import jp.lorvizo.townwifi.screen.settings.wifi.addWifiSettingsRoute
import jp.lorvizo.townwifi.ui.content.other.OtherRoute
import jp.lorvizo.townwifi.ui.nav.Destination
import jp.lorvizo.townwifi.ui.nav.activity
import jp.lorvizo.townwifi.ui.nav.composable
import jp.lorvizo.townwifi.ui.nav.navigation
import jp.lorvizo.townwifi.ui.nav.onBackCallback
import jp.lorvizo.townwifi.ui.nav.onNavigateCallback
import jp.lorvizo.townwifi.ui.transition.tabEnterTransition
import jp.lorvizo.townwifi.ui.transition.tabExitTransition
import jp.lorvizo.townwifi.ui.transition.tabPopEnterTransition
import jp.lorvizo.townwifi.ui.transition.tabPopExitTransition

fun NavGraphBuilder.addOtherGraph(
    navController: NavHostController,
    destination: Destination,
) {
    navigation(destination, startDestination = OtherRoute.Top) {
        // Only the start screen passes tab transition lambdas for all four enter, exit and pop
        // cases; the other composable routes here pass none.
        composable(
            destination = OtherRoute.Top,
            enterTransition = { tabEnterTransition() },
            exitTransition = { tabExitTransition() },
            popEnterTransition = { tabPopEnterTransition() },
            popExitTransition = { tabPopExitTransition() },
        ) {
            // As the graph's entry point, this screen moves forward to the inner routes, so it
            // takes a navigate callback instead of a back callback.
            OtherScreen(
                onNavigate = navController.onNavigateCallback(),
            )
        }
        composable(OtherRoute.Message) { backStackEntry ->
            val destination = remember(backStackEntry) { OtherRoute.Message(backStackEntry) }
            MessageScreen(
                tab = destination.tab,
                onBack = navController.onBackCallback(),
            )
        }
        composable(OtherRoute.PointStampCollection) {
            StampCollectionScreen(
                onBack = navController.onBackCallback(),
            )
        }
        composable(OtherRoute.Referral) {
            ReferralScreen(
                onBack = navController.onBackCallback(),
            )
        }
        // The extension receives navController so that its own screens can navigate and pop within
        // this graph.
        addWifiSettingsRoute(
            navController = navController,
            destination = OtherRoute.WifiSettings,
        )
        composable(OtherRoute.NotificationSettings) {
            NotificationSettingsScreen(
                onBack = navController.onBackCallback(),
            )
        }
        activity(OtherRoute.PointTransfer) {
            activityClass = TransferActivity::class
        }
        composable(OtherRoute.Guide) {
            GuideScreen(
                onBack = navController.onBackCallback(),
            )
        }
        activity(OtherRoute.PointTransfer) {
            activityClass = TransferActivity::class
        }
        // Help opens as its own activity rather than as a composable screen.
        activity(OtherRoute.Help) {
            activityClass = HelpActivity::class
        }
        // Debug routes are registered inside this nested graph, after every other route.
        addOtherDebugGraph(navController = navController)
    }
}
