/*
 * Keeps two composable lambdas that show ApiErrorDialog for the General and UpgradeRequired
 * reasons. Their dismiss and retry callbacks are empty, so neither action triggers anything.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.model.error.ApiErrorReason

object ComposableSingletonsApiErrorDialog {

    internal val lambda1: @Composable () -> Unit = @Composable {
        ApiErrorDialog(
            reason = ApiErrorReason.General,
            onDismissRequest = {},
            onTryAgain = {}
        )
    }

    internal val lambda2: @Composable () -> Unit = @Composable {
        ApiErrorDialog(
            reason = ApiErrorReason.UpgradeRequired,
            onDismissRequest = {},
            onTryAgain = {}
        )
    }
}
