package jp.lorvizo.townwifi.ui.content.point.earn.transaction

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation

// Composable lambdas used by the preview of PointEarnTransactionContent.
object ComposableSingletonsPointEarnTransactionContentKt {
    /**
     * Uses the enum name rather than the localized label, so no string resources are needed;
     * History selected renders "History (selected=true)".
     */
    internal val lambda1: @Composable (PointEarnTransactionTab, Boolean) -> Unit = { tab, selected ->
        Text(text = String.format("%s (selected=%b)", tab.name, selected))
    }
    /**
     * Passes an empty badge map with History as the initial tab.
     */
    internal val lambda2: @Composable () -> Unit = {
        PointEarnTransactionContent(
            navigation = TopAppBarNavigation.Close {},
            badgeValues = emptyMap(),
            initialTab = PointEarnTransactionTab.History,
            content = lambda1
        )
    }
}
