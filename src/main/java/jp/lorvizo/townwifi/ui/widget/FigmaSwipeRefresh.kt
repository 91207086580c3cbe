/*
 * Wraps the theme's PullToRefresh, passing the callback, modifier, enabled flag and content
 * through unchanged.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.ui.theme.PullToRefresh

@Composable
public fun FigmaSwipeRefresh(
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    refreshing: Boolean = false,
    enabled: Boolean = true,
    isRefreshing: Boolean = refreshing,
    content: @Composable () -> Unit,
) {
    // Only isRefreshing is forwarded; refreshing is merely its default, so isRefreshing wins if
    // both are set.
    PullToRefresh(
        onRefresh = onRefresh,
        modifier = modifier,
        refreshing = isRefreshing,
        enabled = enabled,
        content = content,
    )

}
