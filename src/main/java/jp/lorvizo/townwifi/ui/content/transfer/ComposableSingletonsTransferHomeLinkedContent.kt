/*
 * Holds two composable lambdas for the linked-home transfer screen. The first lists five step
 * rows, each with its own string resource; steps 2 and 3 also pass a drawable. The second renders
 * TransferHomeLinkedContent with a remembered loading flag. That flag starts true and is set to
 * false by a coroutine, so the content first draws its loading state and then its loaded state.
 */
package jp.lorvizo.townwifi.ui.content.transfer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource

import jp.lorvizo.townwifi.ui.R

import kotlinx.coroutines.delay

object `ComposableSingletons$TransferHomeLinkedContentKt` {
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda-1`: @Composable () -> Unit = {
        TransferHomeLinkedStep(
            text = stringResource(id = R.string.transfer_home_linked_step_1),
        )
        TransferHomeLinkedStep(
            text = stringResource(id = R.string.transfer_home_linked_step_2),
            drawable = R.drawable.transfer_home_linked_step_2,
        )
        TransferHomeLinkedStep(
            text = stringResource(id = R.string.transfer_home_linked_step_3),
            drawable = R.drawable.transfer_home_linked_step_3,
        )
        TransferHomeLinkedStep(
            text = stringResource(id = R.string.transfer_home_linked_step_4),
        )
        TransferHomeLinkedStep(
            text = stringResource(id = R.string.transfer_home_linked_step_5),
        )
    }

    @Suppress("ktlint:standard:function-naming")
    internal val `lambda-2`: @Composable () -> Unit = {
        var isLoading by remember { mutableStateOf(true) }
        // Simulated loading: clears the flag after one second
        LaunchedEffect(Unit) {
            // The effect is keyed on Unit, so it starts once when the lambda enters composition.
            // If the lambda leaves composition before the delay ends, the coroutine is cancelled
            // and isLoading stays true.
            delay(1000)
            // Writing the remembered state triggers recomposition, so the content is drawn again
            // with isLoading false.
            isLoading = false
        }

        TransferHomeLinkedContent(
            uiState =
                TransferHomeLinkedUiState(
                    isLoading = isLoading,
                ),
            onNavigateBack = {},
        )
    }
}
