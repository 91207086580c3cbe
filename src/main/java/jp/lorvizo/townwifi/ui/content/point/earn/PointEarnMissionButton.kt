/*
 * Draws a top-bar secondary button with the mission icon and, when a badge value is given, lays a
 * badge over its top-right corner. The outer Box stacks the button and the badge layer, and the
 * click handler is wrapped by trackOnClick with ButtonName.Mission before it reaches the button.
 */
package jp.lorvizo.townwifi.ui.content.point.earn

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Badge
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import jp.lorvizo.townwifi.ui.theme.ButtonStyle
import jp.lorvizo.townwifi.ui.theme.SecondaryButton
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.trackOnClick

@Composable
fun PointEarnMissionButton(
    badgeValue: BadgeValue?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    clickable: Boolean = true
) {
    // propagateMinConstraints passes the minimum size set by modifier down to the button.
    Box(
        modifier = modifier,
        propagateMinConstraints = true,
        contentAlignment = Alignment.TopStart // バッジと重ねるためBoxに入れる
    ) {
        // clickable becomes enabled, so passing false disables the button.
        SecondaryButton(
            onClick = trackOnClick(name = ButtonName.Mission, onClick = onClick),
            size = ButtonStyle.TopBar,
            enabled = clickable
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_mission),
                contentDescription = stringResource(R.string.mission)
            )
        }
        // A null badgeValue skips the badge layer entirely.
        if (badgeValue != null) {
            // matchParentSize sizes this layer to the button's bounds without changing how the Box
            // measures, so TopEnd means the button's corner.
            Box(modifier = Modifier.matchParentSize()) {
                Badge(
                    value = badgeValue,
                    modifier = Modifier.align(Alignment.TopEnd).offset(x = 1.dp, y = (-1).dp)
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PointEarnMissionButtonPreview() = UiTheme {
    // The preview shows a numeric badge of 100.
    PointEarnMissionButton(
        badgeValue = BadgeValue.Number(100),
        onClick = {}
    )
}
