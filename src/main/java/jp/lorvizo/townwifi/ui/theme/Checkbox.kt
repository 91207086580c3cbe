/*
 * Draws a themed checkbox by passing its arguments to the Material 3 Checkbox. The app's
 * CheckboxColors are turned into the colors argument by calling materialColors with the enabled
 * flag.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun Checkbox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: CheckboxColors = CheckboxDefaults.colors(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // Arguments go by position, so their order has to match Material 3's checked, onCheckedChange,
    // modifier, enabled, colors, interactionSource.
    androidx.compose.material3.Checkbox(
        checked,
        onCheckedChange,
        modifier,
        enabled,
        colors.materialColors(enabled),
        interactionSource
    )
}
