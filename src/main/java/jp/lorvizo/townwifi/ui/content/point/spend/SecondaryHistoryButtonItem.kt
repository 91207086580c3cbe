/*
 * Renders a small secondary button labelled with the point_spend_top_history string. Its click
 * goes through trackOnClick, tagged ButtonName.History, to onHistoryClick.
 */
package jp.lorvizo.townwifi.ui.content.point.spend

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.ButtonStyle
import jp.lorvizo.townwifi.ui.theme.SecondaryButton
import jp.lorvizo.townwifi.ui.widget.trackOnClick

@Composable
internal fun SecondaryHistoryButtonItem(
    onHistoryClick: () -> Unit,
    busy: Boolean,
) {
    // enabled follows !busy, so the button gets enabled = false for as long as busy is true.
    SecondaryButton(
        text = stringResource(R.string.point_spend_top_history),
        enabled = !busy,
        size = ButtonStyle.Small,
        onClick = trackOnClick(ButtonName.History, onHistoryClick),
    )
}
