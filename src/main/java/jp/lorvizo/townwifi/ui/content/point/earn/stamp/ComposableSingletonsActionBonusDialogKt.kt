/*
 * Holds two ready-made composable lambdas that each draw ActionBonusDialog from a fixed
 * ActionBonusDialogUiState. @JvmField turns each into a plain static field, so Java code reads
 * lambda1 and lambda2 directly instead of through getters.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

/**
 * Two fixed dialog states that differ only in point, 1,000 versus 10,000. onDismiss does nothing.
 */
object ComposableSingletonsActionBonusDialogKt {
    @JvmField
    val lambda1 =
        @Composable
        {
            ActionBonusDialog(
                onDismiss = {},
                uiState = ActionBonusDialogUiState(
                    points = 1_000,
                ),
            )
        }

    @JvmField
    val lambda2 =
        @Composable
        {
            ActionBonusDialog(
                onDismiss = {},
                uiState = ActionBonusDialogUiState(
                    points = 10_000,
                ),
            )
        }
}
