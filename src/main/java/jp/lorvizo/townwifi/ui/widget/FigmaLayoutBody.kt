package jp.lorvizo.townwifi.ui.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.extensions.plus
import jp.lorvizo.townwifi.ui.theme.PullToRefreshContainer
import jp.lorvizo.townwifi.ui.theme.PullToRefreshState

/**
 * The body of a [FigmaLayout]: [content] gets side padding that keeps it within [maxContentWidth]
 * on wide screens, plus [extraContentPadding]. The pull-to-refresh indicator, the snackbars and
 * the loading cover are drawn over it, in that order.
 */
@Composable
internal fun BoxWithConstraintsScope.FigmaLayoutBody(
    extraContentPadding: PaddingValues,
    maxContentWidth: Dp,
    loading: Boolean,
    snackbarHostState: FigmaSnackbarHostState?,
    pullToRefreshState: PullToRefreshState?,
    content: @Composable (contentPadding: PaddingValues) -> Unit,
) {
    val sidePadding = ((maxWidth - maxContentWidth) / 2).coerceAtLeast(0.dp)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(pullToRefreshState?.let { Modifier.nestedScroll(it.nestedScrollConnection) } ?: Modifier),
        propagateMinConstraints = true,
    ) {
        content(PaddingValues(horizontal = sidePadding) + extraContentPadding)
        pullToRefreshState?.let {
            PullToRefreshContainer(state = it, modifier = Modifier.align(Alignment.TopCenter))
        }
        snackbarHostState?.let {
            Box(modifier = Modifier.align(Alignment.TopCenter)) { FigmaSnackbarHost(hostState = it) }
        }
        if (loading) {
            ScreenLoading(modifier = Modifier.fillMaxSize())
        }
    }
}

/**
 * The bottom slot of a [FigmaLayout], no wider than [maxContentWidth].
 */
@Composable
internal fun FigmaLayoutBottom(
    maxContentWidth: Dp,
    bottom: @Composable () -> Unit,
) {
    Box(modifier = Modifier.widthIn(max = maxContentWidth).fillMaxWidth()) {
        bottom()
    }
}
