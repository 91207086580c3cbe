/*
 * Returns the bottom button content as a grid-column lambda. It renders one primary button with
 * the OK label, and its click handler is chosen from uiState.isPermanent.
 */
package jp.lorvizo.townwifi.ui.content.location.restricted

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.layouts.GridColumnScope

internal fun LocationRestrictedBottomActionButtonLambda(
    uiState: LocationRestrictedUiState,
    onPermanentClick: () -> Unit,
    onTemporaryClick: () -> Unit,
): @Composable GridColumnScope.() -> Unit = {
    PrimaryButton(
        text = stringResource(id = R.string.location_restricted_action_ok),
        onClick = if (uiState.isPermanent) {
            // When isPermanent is true, the click goes through trackOnClick tagged PRIMARY with
            // onPermanentClick. Otherwise it is tagged SECONDARY with onTemporaryClick. The choice
            // is made each time the lambda runs, so a new uiState takes effect on recomposition.
            trackOnClick(ButtonName.PRIMARY, onPermanentClick)
        } else {
            trackOnClick(ButtonName.SECONDARY, onTemporaryClick)
        }
    )
}
