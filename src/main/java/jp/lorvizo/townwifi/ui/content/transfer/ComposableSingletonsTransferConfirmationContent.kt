/*
 * Holds two composable lambdas for the transfer confirmation screen. The first is scoped to a row
 * and draws the agreement string across the row's full width in the theme's button typography. The
 * second renders TransferConfirmationContent in its loaded state, with a reservation built from
 * fixed values and an agreement flag kept in local state. Every callback except onAgreedChange
 * does nothing.
 */
package jp.lorvizo.townwifi.ui.content.transfer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import jp.lorvizo.townwifi.model.TransferReservation
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

object `ComposableSingletons$TransferConfirmationContentKt` {
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.transfer_confirmation_agreement),
            modifier = Modifier.fillMaxWidth(),
            style = UiTheme.typography.button,
        )
    }

    /**
     * isAgreed is held in remember, so it keeps its value across recompositions. onAgreedChange
     * flips the flag on each call instead of storing a passed value, so the agreement control
     * toggles on and off with every call.
     */
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda-2`: @Composable () -> Unit = {
        var isAgreed by remember { mutableStateOf(false) }
        TransferConfirmationContent(
            uiState =
                TransferConfirmationUiState(
                    contentState =
                        TransferConfirmationUiState.ContentState.Loaded(
                            reservation =
                                TransferReservation(
                                    id = 1,
                                    pointAmount = 1234,
                                    scheduledAt = 1234567890,
                                    finalStepReady = true,
                                ),
                        ),
                    isAgreed = isAgreed,
                ),
            onAgreedChange = { isAgreed = !isAgreed },
            onConfirm = {},
            onPolicyClick = {},
            onReservationHelpClick = {},
            onNavigateBack = {},
            onReloadContent = {},
            onCheckStatus = {},
        )
    }
}
