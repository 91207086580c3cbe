/*
 * Shows the main tabs with the snackbar host and tutorial-finished flag provided as composition
 * locals, and overlays a stamp tutorial reminder positioned at the Other tab's horizontal centre.
 */
package jp.lorvizo.townwifi.ui.content.main

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Rect
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState

internal class MainContentBoxContent(
    private val snackbarHostState: FigmaSnackbarHostState,
    private val uiState: MainUiState,
    private val tabBounds: SnapshotStateMap<MainTab, Rect>,
    private val onStampTutorialReminderDismiss: () -> Unit,
    private val initialTab: MutableState<MainTab>,
    private val content: @Composable (MainTab) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Minimum constraints pass to both children, so the tabs and the reminder share the Box's
        // area.
        Box(propagateMinConstraints = true) {
            CompositionLocalProvider(
                LocalMainSnackbarHostState provides snackbarHostState,
                LocalMainReady provides uiState.isTutorialFinished,
            ) {
                // Only the tabs see the provided locals, because the reminder sits outside the
                // provider.
                MainContentTabs(initialTab, content)
            }

            // Reading the snapshot map recomposes when the Other tab reports its bounds, so the
            // reminder stays hidden until then.
            val otherTabBounds = tabBounds[MainTab.Other]
            if (uiState.isStampTutorialReminderVisible && otherTabBounds != null) {
                StampTutorialReminder(
                    anchorOffsetX = otherTabBounds.center.x,
                    onDismiss = onStampTutorialReminderDismiss,
                )
            }
        }
    }
}
