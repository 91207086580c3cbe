/*
 * Drives LocationRestrictedContent from a local state holder: choosing permanent or temporary
 * copies the state with isPermanent flipped, and writing that value recomposes the content with
 * the new selection. The close and click callbacks are left empty, so they do nothing.
 */
package jp.lorvizo.townwifi.ui.content.location.restricted

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation

internal val LocationRestrictedContentPreviewContent: @Composable () -> Unit = {
    val uiState = remember {
        // Because of remember, the holder survives recompositions and a selection is not lost on
        // redraw; it starts with isPermanent true, the state's default.
        mutableStateOf(
            LocationRestrictedUiState()
        )
    }
    LocationRestrictedContent(
        uiState = uiState.value,
        navigation = TopAppBarNavigation.Close {

        },
        onPermanentSelect = {
            uiState.value = uiState.value.copy(isPermanent = true)
        },
        onTemporarySelect = {
            uiState.value = uiState.value.copy(isPermanent = false)
        },
        onPermanentClick = {

        },
        onTemporaryClick = {

        },
        modifier = Modifier.fillMaxSize(),
    )
}
