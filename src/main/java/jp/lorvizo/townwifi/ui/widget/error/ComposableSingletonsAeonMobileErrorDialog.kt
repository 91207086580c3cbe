/*
 * Holds composable lambdas created once as properties of a single object, so each can be reused
 * without being rebuilt. The fourth shows AeonMobileErrorDialog for the NoValidLines reason.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason

object ComposableSingletonsAeonMobileErrorDialog {

    /**
     * The first three lambdas only call functions named after this object with a numeric suffix.
     */
    internal val lambda1: @Composable () -> Unit =
        { ComposableSingletonsAeonMobileErrorDialog1() }

    internal val lambda2: @Composable () -> Unit =
        { ComposableSingletonsAeonMobileErrorDialog2() }

    internal val lambda3: @Composable () -> Unit =
        { ComposableSingletonsAeonMobileErrorDialog3() }

    /**
     * Both callbacks are empty, so confirming or opening the app from this dialog does nothing.
     */
    internal val lambda4: @Composable () -> Unit = @Composable {
        AeonMobileErrorDialog(
            reason = AeonMobileErrorReason.NoValidLines,
            onConfirm = {},
            onOpenAeonApp = {},
        )
    }
}
