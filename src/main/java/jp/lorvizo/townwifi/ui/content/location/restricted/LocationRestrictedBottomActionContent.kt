/*
 * Returns a lambda that places the button lambda inside FigmaBottomActionLayout. It passes uiState
 * and both click callbacks straight through, so the permanent-or-temporary choice is made in the
 * button lambda.
 */
package jp.lorvizo.townwifi.ui.content.location.restricted

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.ui.widgets.layouts.FigmaBottomActionLayout

internal fun LocationRestrictedBottomActionContent(
    uiState: LocationRestrictedUiState,
    onPermanentClick: () -> Unit,
    onTemporaryClick: () -> Unit,
): @Composable () -> Unit = {
    FigmaBottomActionLayout(
        content = LocationRestrictedBottomActionButtonLambda(
            uiState = uiState,
            onPermanentClick = onPermanentClick,
            onTemporaryClick = onTemporaryClick,
        )
    )
}
