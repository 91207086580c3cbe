/*
 * Makes the element clickable with no visual indication, and each click clears focus from whatever
 * holds it. The interaction source is remembered so it stays the same across recompositions.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager

@Composable
fun Modifier.clearFocusOnClick(): Modifier {
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }
    return then(
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = { focusManager.clearFocus() },
        ),
    )
}
