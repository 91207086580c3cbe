/*
 * Chooses what the point-earn screen shows from the view model's interest-enabled flag. When it is
 * true, a tabbed history and interest view is shown. When it is false, only the history screen is
 * shown. While it is still null, a blank themed background is shown. The tabbed path collects
 * badge values, picks the initial tab from a deep link path, and passes each tab's body to
 * PointEarnTransactionContent, which calls back with the tab and whether it is selected.
 */
package jp.lorvizo.townwifi.screen.point.earn.transaction

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.screen.point.earn.history.PointEarnHistoryScreen
import jp.lorvizo.townwifi.screen.point.earn.interest.PointEarnInterestScreen
import jp.lorvizo.townwifi.ui.content.point.earn.transaction.PointEarnTransactionContent
import jp.lorvizo.townwifi.ui.content.point.earn.transaction.PointEarnTransactionTab
import jp.lorvizo.townwifi.ui.extensions.rememberTopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Composable
fun PointEarnTransactionScreen(model: PointEarnTransactionViewModel = hiltViewModel()) {
    val isInterestEnabled by model.isInterestEnabledFlow.collectAsStateWithLifecycle()
    when (isInterestEnabled) {
        true -> PointEarnTransactionTabScreen(model)
        false -> PointEarnHistoryScreen(
            navigation = LocalContext.current.rememberTopAppBarNavigation(),
        )
        // Plain background until the interest setting is known.
        null -> Box(modifier = Modifier
            .fillMaxSize()
            .background(UiTheme.colors.background))
    }
}

@Composable
private fun PointEarnTransactionTabScreen(model: PointEarnTransactionViewModel) {
    val badgeValues by model.badgeValuesFlow.collectAsStateWithLifecycle()

    val navigation = LocalContext.current.rememberTopAppBarNavigation()

    // Initial tab taken from the deep link path, if any.
    val selectedTab = remember(model) {
        // Keyed on model, so the path is read once per view model. "/point/history" opens History,
        // and any other path or a missing intent gives null, which leaves the starting tab to the
        // content.
        when (model.deepLinkIntent?.data?.path) {
            "/point/interest" -> PointEarnTransactionTab.Interest
            "/point/history" -> PointEarnTransactionTab.History
            else -> null
        }
    }

    PointEarnTransactionContent(
        navigation = navigation,
        badgeValues = badgeValues,
        initialTab = selectedTab,
        content = { selectedTab, isSelected ->
            when (selectedTab) {
                // History gets null for its navigation here, unlike the standalone case above,
                // which passes a top-app-bar navigation.
                PointEarnTransactionTab.History -> PointEarnHistoryScreen(
                    null,
                    isSelected,
                )
                PointEarnTransactionTab.Interest -> PointEarnInterestScreen(
                    navigation::onNavigate,
                    isSelected,
                )
                else -> Unit
            }
        },
    )
}
