/*
 * Builds the whole screen body as a lambda that takes the inner padding and hands FigmaLayout two
 * pieces: the bottom action content and the scrollable column. The click callbacks go to the
 * bottom button and the select callbacks go to the radio group. Both pieces read the same uiState,
 * so the shown selection and the button's action agree.
 */
package jp.lorvizo.townwifi.ui.content.location.restricted

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.ui.widget.FigmaLayout

internal fun LocationRestrictedLayoutContent(
    uiState: LocationRestrictedUiState,
    onPermanentClick: () -> Unit,
    onTemporaryClick: () -> Unit,
    onPermanentSelect: () -> Unit,
    onTemporarySelect: () -> Unit,
): @Composable (PaddingValues) -> Unit = { innerPadding ->
    FigmaLayout(
        modifier = Modifier.padding(innerPadding),
        bottom = LocationRestrictedBottomActionContent(
            uiState = uiState,
            onPermanentClick = onPermanentClick,
            onTemporaryClick = onTemporaryClick,
        ),
        content = LocationRestrictedColumnContent(
            uiState = uiState,
            onPermanentSelect = onPermanentSelect,
            onTemporarySelect = onTemporarySelect,
        )
    )
}
