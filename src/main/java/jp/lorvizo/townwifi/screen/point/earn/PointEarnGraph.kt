/*
 * Builds a nested navigation graph under the given destination that opens on the Top route. Top is
 * drawn in place as a Compose screen with tab transitions. The Transaction and Mission routes are
 * bound to Activity classes instead of composables. The screen gets its navigation callback from
 * the same navController that hosts this graph.
 */
package jp.lorvizo.townwifi.screen.point.earn

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import jp.lorvizo.townwifi.activity.MissionActivity
import jp.lorvizo.townwifi.activity.PointEarnTransactionActivity
import jp.lorvizo.townwifi.ui.content.point.earn.PointEarnRoute
import jp.lorvizo.townwifi.ui.nav.Destination
import jp.lorvizo.townwifi.ui.nav.activity
import jp.lorvizo.townwifi.ui.nav.composable
import jp.lorvizo.townwifi.ui.nav.navigation
import jp.lorvizo.townwifi.ui.nav.onNavigateCallback
import jp.lorvizo.townwifi.ui.transition.tabEnterTransition
import jp.lorvizo.townwifi.ui.transition.tabExitTransition
import jp.lorvizo.townwifi.ui.transition.tabPopEnterTransition
import jp.lorvizo.townwifi.ui.transition.tabPopExitTransition

/**
 * PointEarn画面のルートグラフを定義します。
 * このグラフには、ポイント獲得のトップ画面（[PointEarnScreen]）、
 * ポイント履歴画面（[PointEarnTransactionActivity]）、
 * ミッション画面（[MissionActivity]）が含まれます。
 */
fun NavGraphBuilder.addPointEarnGraph(
    navController: NavHostController,
    destination: Destination
) {
    // startDestination must name a route declared inside this block, which here is Top.
    navigation(
        destination = destination,
        startDestination = PointEarnRoute.Top
    ) {
        // Separate lambdas handle entering and leaving Top, both when going forward and when
        // popping back.
        composable(
            PointEarnRoute.Top,
            enterTransition = { tabEnterTransition() },
            exitTransition = { tabExitTransition() },
            popEnterTransition = { tabPopEnterTransition() },
            popExitTransition = { tabPopExitTransition() }
        ) {
            // The screen does not navigate itself; it hands its requests to navController through
            // onNavigateCallback.
            PointEarnScreen(
                onNavigate = navController.onNavigateCallback()
            )
        }
        activity(PointEarnRoute.Transaction) {
            activityClass = PointEarnTransactionActivity::class
        }
        // Like Transaction, this route has no composable and is bound to MissionActivity.
        activity(PointEarnRoute.Mission) {
            activityClass = MissionActivity::class
        }
    }
}
