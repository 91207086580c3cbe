/*
 * Holds a composable lambda for previewing StampCollectionContent with no-op callbacks. It keeps a
 * local uiState that starts from the default StampCollectionUiState. LaunchedEffect(Unit) runs
 * once: it loads a preview bitmap for the current density and replaces the state with Loaded or
 * Error. Writing the state triggers recomposition, so the preview first draws the default state
 * and then the result.
 */
package jp.lorvizo.townwifi.ui.content.point.stamp.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalDensity

import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation

// Preview content: shows the collection and fills it with sample stamps once the preview bitmap is loaded
internal val previewStampCollectionContent: @Composable () -> Unit = {
    var uiState by remember { mutableStateOf(StampCollectionUiState()) }
    StampCollectionContent(
        uiState = uiState,
        navigation = TopAppBarNavigation.Close {},
        onRefresh = {},
        onErrorDismiss = {},
        onRetry = {}
    )
    val density = LocalDensity.current
    LaunchedEffect(Unit) {
        // The density is read outside the effect because LocalDensity.current can only be read
        // during composition; the result may be null.
        val bitmap = getPreviewBitmap(density)
        uiState = if (bitmap != null) {
            // Six Obtained items (ids 0 through 5) share one bitmap and name, and all are flagged
            // new.
            uiState.copy(
                contentState = StampCollectionUiState.ContentState.Loaded(
                    items = (0..5).map { index ->
                        StampCollectionItem.Obtained(
                            id = index,
                            bitmap = bitmap,
                            name = "ショッピングモール",
                            isNew = true
                        )
                    }
                )
            )
        } else {
            // A null bitmap leads to the error state with a general reason, not an empty list.
            uiState.copy(
                contentState = StampCollectionUiState.ContentState.Error(
                    reason = PointErrorReason.General()
                )
            )
        }
    }
}
