/*
 * Builds a nested navigation graph for the point-spend FAQ under the given destination, opening at
 * Top. Top shows the list, Detail shows one item rebuilt from its back stack entry, and Help
 * starts HelpActivity; back and navigate actions all go through the shared navController.
 */
package jp.lorvizo.townwifi.screen.point.spend.faq

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import jp.lorvizo.townwifi.activity.HelpActivity
import jp.lorvizo.townwifi.screen.point.spend.faq.detail.PointSpendFaqDetailScreen
import jp.lorvizo.townwifi.ui.content.point.spend.faq.PointSpendFaqRoute
import jp.lorvizo.townwifi.ui.nav.Destination
import jp.lorvizo.townwifi.ui.nav.activity
import jp.lorvizo.townwifi.ui.nav.composable
import jp.lorvizo.townwifi.ui.nav.navigation
import jp.lorvizo.townwifi.ui.nav.onBackCallback
import jp.lorvizo.townwifi.ui.nav.onNavigateCallback

/** ポイント利用FAQ のナビグラフ。*/
fun NavGraphBuilder.addPointSpendFaqGraph(
    navController: NavHostController, destination: Destination
) = navigation(destination, PointSpendFaqRoute.Top) {
    composable(PointSpendFaqRoute.Top) {
        PointSpendFaqScreen(onBack = navController.onBackCallback(),
            onNavigate = navController.onNavigateCallback())
    }
    composable(PointSpendFaqRoute.Detail) { backStackEntry ->
        val detail = remember(backStackEntry) { PointSpendFaqRoute.Detail(backStackEntry) }
        PointSpendFaqDetailScreen(
            item = detail.item,
            onBack = navController.onBackCallback(),
        )
    }

    activity(PointSpendFaqRoute.Help) { activityClass = HelpActivity::class }
}
