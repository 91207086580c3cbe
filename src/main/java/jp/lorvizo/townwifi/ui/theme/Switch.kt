/*
 * Wraps Material 3's Switch in theme colors. The thumb is fieldWhite in both states, so only the
 * track tells them apart: primary when on, disabled when off.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Material 3 Switch with a primary track when checked.
 */
@Composable
fun Switch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // A null onCheckedChange is passed through unchanged, which Material shows as a switch the
    // user cannot toggle.
    androidx.compose.material3.Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        colors = SwitchDefaults.colors(
            checkedThumbColor = UiTheme.colors.fieldWhite,
            checkedTrackColor = UiTheme.colors.primary,
            uncheckedThumbColor = UiTheme.colors.fieldWhite,
            uncheckedTrackColor = UiTheme.colors.disabled,
            uncheckedBorderColor = UiTheme.colors.disabled,
        ),
    )
}
