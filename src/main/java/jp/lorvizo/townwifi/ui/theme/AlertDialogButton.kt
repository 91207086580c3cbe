/*
 * Draws a text-style action button for alert dialogs from Material 3 button defaults. The String
 * overload puts its text in a Text and hands all other arguments to the slot overload. The slot
 * overload picks its colors from the enabled flag, draws a 4 dp rounded background and handles
 * clicks. It also provides the content color and button text style to a centered Row, so slot
 * content inherits them.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

@Composable
fun AlertDialogButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    clickable: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit
) {
    // Only the content differs from the slot overload, so both overloads share one look and one
    // click behavior.
    return AlertDialogButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        clickable = clickable,
        interactionSource = interactionSource,
        content = {
            Text(text)
        }
    )
}

@Composable
fun AlertDialogButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    clickable: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable RowScope.() -> Unit
) {
    // The disabled colors are used only when enabled is false, so clickable = false keeps the
    // enabled look while clicks are ignored.
    val containerColor = if (enabled) {
        ButtonDefaults.textButtonColors().containerColor
    } else {
        ButtonDefaults.textButtonColors().disabledContainerColor
    }
    val contentColor = if (enabled) {
        ButtonDefaults.textButtonColors().contentColor
    } else {
        ButtonDefaults.textButtonColors().disabledContentColor
    }
    // One shape feeds graphicsLayer, background and clip, so the ripple from the indication stays
    // inside the same 4 dp corners as the fill.
    val shape = RoundedCornerShape(4.dp)

    // With propagateMinConstraints = true, the Box passes its minimum constraints on to the Row,
    // so the Row is at least as large as the Box's minimum.
    Box(
        modifier = modifier
            .minimumInteractiveComponentSize()
            .graphicsLayer(
                shape = shape
            )
            .background(containerColor, shape)
            .clip(shape)
            .clickable(
                interactionSource = interactionSource,
                indication = LocalIndication.current,
                enabled = enabled && clickable,
                onClick = onClick
            ),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true
    ) {
        // Text and icons in content take this color and the button typography unless they set
        // their own.
        CompositionLocalProvider(
            LocalContentColor provides Color(contentColor.value),
            LocalTextStyle provides UiTheme.typography.button,
        ) {
            // defaultMinSize applies ButtonDefaults.MinWidth and MinHeight only where the incoming
            // constraints set no minimum. Content is then centered inside the text-button padding.
            Row(
                modifier = Modifier
                    .defaultMinSize(
                        minWidth = ButtonDefaults.MinWidth,
                        minHeight = ButtonDefaults.MinHeight,
                    )
                    .padding(ButtonDefaults.TextButtonContentPadding),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                content = content
            )
        }
    }
}
