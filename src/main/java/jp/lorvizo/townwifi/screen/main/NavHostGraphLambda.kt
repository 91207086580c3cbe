/*
 * Builds the main navigation graph with one destination per MainTab. The point-earn, point-spend
 * and other tabs are added through their own graph-builder extensions, which all receive the same
 * NavHostController. The near-wifi and saved-traffic tabs are single composables. Each of those
 * two uses the shared tab transitions through singleton objects and prebuilt content.
 */
package jp.lorvizo.townwifi.screen.main

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import jp.lorvizo.townwifi.screen.other.addOtherGraph
import jp.lorvizo.townwifi.screen.point.earn.addPointEarnGraph
import jp.lorvizo.townwifi.screen.point.spend.addPointSpendGraph
import jp.lorvizo.townwifi.ui.content.main.MainTab
import jp.lorvizo.townwifi.ui.nav.composable

internal class NavHostGraphLambda(
    private val navController: NavHostController,
) : Function1<NavGraphBuilder, Unit> {
    override fun invoke(navHost: NavGraphBuilder) {
        // The controller is kept as a field only so it can be passed into each sub-graph builder.
        // The NavGraphBuilder arrives fresh on every invoke.
        navHost.addPointEarnGraph(
            navController = navController,
            destination = MainTab.PointEarn,
        )

        navHost.addPointSpendGraph(
            navController = navController,
            destination = MainTab.PointSpend,
        )

        // These four transition objects ignore their scope, so near-wifi animates the same way
        // whichever entry it comes from or goes to.
        navHost.composable(
            destination = MainTab.NearWifi,
            enterTransition = NearWifiEnterTransitionLambda,
            exitTransition = NearWifiExitTransitionLambda,
            popEnterTransition = NearWifiPopEnterTransitionLambda,
            popExitTransition = NearWifiPopExitTransitionLambda,
            content = ComposableSingletonsMainScreenKt.nearWifiContent,
        )

        navHost.composable(
            destination = MainTab.SavedTraffic,
            enterTransition = SavedTrafficEnterTransitionLambda,
            exitTransition = SavedTrafficExitTransitionLambda,
            popEnterTransition = SavedTrafficPopEnterTransitionLambda,
            popExitTransition = SavedTrafficPopExitTransitionLambda,
            content = ComposableSingletonsMainScreenKt.savedTrafficContent,
        )

        navHost.addOtherGraph(
            navController = navController,
            destination = MainTab.Other,
        )
    }
}
