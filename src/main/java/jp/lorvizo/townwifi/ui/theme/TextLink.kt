/*
 * Draws a link-styled button whose label uses the theme's primary color, or its disabled text
 * color when enabled is false. The string overload wraps its text in Text and passes every setting
 * to the slot overload. The slot overload provides the chosen color and the size's text style
 * through LocalContentColor and LocalTextStyle. It then places the content in a Row that carries
 * the caller's modifier, a 4dp rounded clip, optional click handling, a minimum height and
 * vertical padding.
 */
@file:Suppress("DEPRECATION_ERROR")

package jp.lorvizo.townwifi.ui.theme

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

@Composable
fun TextLink(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    clickable: Boolean = true,
    size: TextLinkSize = TextLinkSize.Medium,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit
) {
    // The trailing lambda binds to content, so this call goes to the slot overload and does not
    // recurse.
    TextLink(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        clickable = clickable,
        size = size,
        interactionSource = interactionSource
    ) {
        Text(text = text)
    }
}

/**
 * リンク風のボタン。
 *
 * 配色・タイポは [UiTheme.colors]/[UiTheme.typography] から取得する。
 */
@Composable
fun TextLink(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    clickable: Boolean = true,
    size: TextLinkSize = TextLinkSize.Medium,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable RowScope.() -> Unit
) {
    // enabled=false のときはトークンの textDisabled を使用
    val contentColor = if (enabled) UiTheme.colors.primary else UiTheme.colors.textDisabled

    // Both locals are set before the Row is composed, so content reads the enabled-dependent color
    // and the size's style.
    CompositionLocalProvider(
        LocalContentColor provides contentColor,
        LocalTextStyle provides size.textStyle
    ) {
        // With clickable false, no click handling or ripple is attached, and enabled only changes
        // the color. With clickable true and enabled false, taps are ignored.
        val clickableModifier =
            if (clickable) {
                Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = rememberRipple(),
                    enabled = enabled,
                    role = Role.Button,
                    onClick = onClick
                )
            } else {
                Modifier
            }

        // [modifier] の後に角丸クリップ、クリック領域、最小高さ、縦余白の順で付与
        val resolvedModifier =
            modifier
                .clip(RoundedCornerShape(4.dp))
                .then(clickableModifier)
                .defaultMinSize(minHeight = 32.dp)
                .padding(vertical = 4.dp)

        // The padding sits inside the 32dp minimum, so content 20dp tall plus 8dp of padding gives
        // 28dp. That is raised to 32dp, with the content centered.
        Row(
            modifier = resolvedModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
    }
}
