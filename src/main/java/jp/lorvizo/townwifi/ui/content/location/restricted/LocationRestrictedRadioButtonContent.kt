/*
 * Wraps the themed RadioButton in a parameterless composable lambda. It forwards selected, onClick
 * and a caller-owned MutableInteractionSource unchanged.
 */
package jp.lorvizo.townwifi.ui.content.location.restricted

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.ui.theme.RadioButton

internal fun LocationRestrictedRadioButtonContent(
    selected: Boolean,
    onClick: () -> Unit,
    interactionSource: MutableInteractionSource,
): @Composable () -> Unit = {
    RadioButton(
        selected = selected,
        onClick = onClick,
        interactionSource = interactionSource,
    )
}
