/*
 * Builds a nested navigation graph that opens on PointSpendRoute.Top and also holds a history
 * screen, two destinations that launch separate Activities, and a nested FAQ graph. The same
 * navController is handed down so every screen's callbacks act on one back stack.
 */
package jp.lorvizo.townwifi.screen.point.spend

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import jp.lorvizo.townwifi.activity.AeonMobileActivity
import jp.lorvizo.townwifi.activity.MineoActivity
import jp.lorvizo.townwifi.screen.point.spend.faq.addPointSpendFaqGraph
import jp.lorvizo.townwifi.screen.point.spend.history.PointSpendHistoryScreen
import jp.lorvizo.townwifi.ui.content.point.spend.PointSpendRoute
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

/**
 * Navigating to destination lands on PointSpendRoute.Top, the start route of this nested graph.
 */
fun NavGraphBuilder.addPointSpendGraph(
    navController: NavHostController,
    destination: Destination,
) = navigation(destination, PointSpendRoute.Top) {
    // The top screen gets a navigate callback for reaching its sibling routes, and uses tab-style
    // transitions in both directions.
    composable(
        PointSpendRoute.Top,
        content = { PointSpendScreen(navController.onNavigateCallback()) },
        enterTransition = { tabEnterTransition() },
        exitTransition = { tabExitTransition() },
        popEnterTransition = { tabPopEnterTransition() },
        popExitTransition = { tabPopExitTransition() },
    )
    // Activity destinations start these Activity classes instead of showing a composable.
    activity(PointSpendRoute.AeonMobile) {
        activityClass = AeonMobileActivity::class
    }
    activity(PointSpendRoute.Mineo) {
        activityClass = MineoActivity::class
    }
    // History receives only a back callback from navController.
    composable(
        PointSpendRoute.History,
        content = { PointSpendHistoryScreen(navController.onBackCallback()) },
    )
    // FAQ routes form their own nested graph under PointSpendRoute.Faq.
    addPointSpendFaqGraph(navController, PointSpendRoute.Faq)
}
