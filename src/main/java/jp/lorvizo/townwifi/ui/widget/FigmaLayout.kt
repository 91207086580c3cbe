/*
 * Builds a screen scaffold: a Surface in the given background color holds a Column whose top box
 * takes the height left over and hosts FigmaLayoutBody, with an optional bottom slot beneath it.
 * The body and the bottom slot both get the same maximum content width, read from a dimension
 * resource. The body also receives the extra padding, loading flag, snackbar host and
 * pull-to-refresh state.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.PullToRefreshState
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * Only isLoading reaches the body, and it defaults to loading, so passing isLoading explicitly
 * overrides loading.
 */
@Composable
fun FigmaLayout(
    modifier: Modifier = Modifier,
    backgroundColor: Color = UiTheme.colors.background,
    extraContentPadding: PaddingValues = PaddingValues(0.dp),
    snackbarHostState: FigmaSnackbarHostState? = null,
    pullToRefreshState: PullToRefreshState? = null,
    loading: Boolean = false,
    bottom: (@Composable () -> Unit)? = null,
    isLoading: Boolean = loading,
    content: @Composable (contentPadding: PaddingValues) -> Unit,
) {
    val maxContentWidth = dimensionResource(R.dimen.figma_content_width)
    Surface(
        modifier = modifier,
        color = backgroundColor,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives this box whatever height the bottom slot leaves, so the bottom
            // stays pinned to the end of the column. TopCenter centers narrower body content
            // horizontally.
            BoxWithConstraints(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopCenter,
            ) {
                FigmaLayoutBody(
                    extraContentPadding = extraContentPadding,
                    maxContentWidth = maxContentWidth,
                    loading = isLoading,
                    snackbarHostState = snackbarHostState,
                    pullToRefreshState = pullToRefreshState,
                    content = content,
                )
            }
            // With no bottom slot, the body box fills the whole column height.
            if (bottom != null) {
                BoxWithConstraints(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    FigmaLayoutBottom(maxContentWidth = maxContentWidth, bottom = bottom)
                }
            }
        }
    }
}

@Preview
@Composable
private fun FigmaLayoutPreview() {
    // The empty content lambda makes the preview show only the scaffold's own parts inside the
    // theme.
    UiTheme {
        FigmaLayout(
            snackbarHostState = FigmaSnackbarHostState(),
        ) { contentPadding ->

        }
    }
}
