/*
 * Holds two shared composable lambdas for the stamp consumption tutorial dialog: a row label and a
 * full-width rendering of its content.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text

object ComposableSingletonsStampTutorialConsumptionDialogContentKt {
    /**
     * Needs a RowScope receiver, and TapPoints fills the label's format argument.
     */
    internal var lambda_1: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.stamp_consumption_dialog_by_tap, TapPoints))
    }

    /**
     * Both callbacks are no-ops, so taps in this rendering do nothing.
     */
    internal var lambda_2: @Composable () -> Unit = {
        StampTutorialConsumptionDialogContent(
            true,
            true,
            {},
            {},
            true,
            Modifier.fillMaxWidth(),
        )
    }
}
