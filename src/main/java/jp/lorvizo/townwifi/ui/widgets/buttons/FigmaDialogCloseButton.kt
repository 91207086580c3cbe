/*
 * Draws a 32 dp circular close button with a centred 24 dp close icon, with colours picked by a
 * FigmaDialogCloseButtonStyle. Two private extension properties map each style to a background and
 * a content colour. The content colour is supplied through LocalContentColor rather than passed to
 * Icon. A preview renders both styles side by side.
 */
@file:Suppress("DEPRECATION_ERROR")

package jp.lorvizo.townwifi.ui.widgets.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.Icon
import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.icons.Close
import jp.lorvizo.townwifi.ui.widgets.icons.FigmaIcons

@Composable
fun FigmaDialogCloseButton(
    modifier: Modifier = Modifier,
    style: FigmaDialogCloseButtonStyle = FigmaDialogCloseButtonStyle.White,
    clickable: Boolean = true,
    onClick: () -> Unit,
) {
    // Icon gets no colour argument, so the colour provided here is the one in scope for the icon
    // below.
    CompositionLocalProvider(LocalContentColor provides style.contentColor) {
        // Clip comes before background and clickable, so both the fill and the ripple are confined
        // to the circle.
        Box(
            modifier = modifier
                .size(32.dp)
                .clip(CircleShape)
                .background(style.backgroundColor)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberRipple(),
                    enabled = clickable,
                    onClick = onClick,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // At 24 dp inside the 32 dp box, the icon leaves a 4 dp ring on each side.
            Icon(
                imageVector = FigmaIcons.Close.imageVector,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
        }
    }
}

private val FigmaDialogCloseButtonStyle.backgroundColor: Color
    @Composable
    get() = when (this) {
        FigmaDialogCloseButtonStyle.PrimaryExPale -> UiTheme.colors.primaryExPale
        FigmaDialogCloseButtonStyle.White -> UiTheme.colors.fieldWhite
    }

/**
 * The two styles swap colours: White gives a primary icon on fieldWhite, while PrimaryExPale gives
 * a fieldWhite icon on primaryExPale.
 */
private val FigmaDialogCloseButtonStyle.contentColor: Color
    @Composable
    get() = when (this) {
        FigmaDialogCloseButtonStyle.PrimaryExPale -> UiTheme.colors.fieldWhite
        FigmaDialogCloseButtonStyle.White -> UiTheme.colors.primary
    }

@Preview
@Composable
private fun FigmaDialogCloseButtonPreview() {
    UiTheme {
        Row(modifier = Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FigmaDialogCloseButton(style = FigmaDialogCloseButtonStyle.White, onClick = {})
            FigmaDialogCloseButton(style = FigmaDialogCloseButtonStyle.PrimaryExPale, onClick = {})
        }
    }
}
