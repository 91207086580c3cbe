/*
 * Holds one reassignable composable lambda that renders PointEarnHistoryContent with a default
 * PointEarnHistoryUiState, no-op click callbacks and slots, and a Close navigation whose action
 * does nothing.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.history

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation

object `ComposableSingletons$PointEarnHistoryContentKt` {
    @Suppress("ktlint:standard:property-naming")
    internal var `lambda-1`: @Composable () -> Unit = {
        PointEarnHistoryContent(
            uiState = PointEarnHistoryUiState(),
            onPreviousClick = {},
            onNextClick = {},
            previous = {},
            detail = {},
            anchor = {},
            popup = {},
            diff = {},
            navigation = TopAppBarNavigation.Close({}),
        )
    }
}
