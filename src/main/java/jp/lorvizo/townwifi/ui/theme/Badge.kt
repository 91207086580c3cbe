/*
 * Draws small circular badges in Compose. The value-based overload maps each BadgeValue case
 * either to an image or to the slot-based overload. That overload draws a colored circle and, when
 * given content, pads it and provides the content color and badge text style.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.m3.R

/**
 * Number shows its integer as text in a padded badge, New shows the ic_new drawable with no
 * content description, and Notification shows an empty dot.
 */
@Composable
fun Badge(
    value: BadgeValue,
    modifier: Modifier = Modifier,
) {
    when (value) {
        is BadgeValue.Number -> Badge(modifier = modifier) {
            Text(value.value.toString())
        }
        BadgeValue.New -> Image(
            modifier = modifier,
            painter = painterResource(R.drawable.ic_new),
            contentDescription = null,
        )
        BadgeValue.Notification -> Badge(modifier = modifier)
    }
}

@Composable
fun Badge(
    modifier: Modifier = Modifier,
    backgroundColor: Color = UiTheme.colors.attention,
    contentColor: Color = UiTheme.colors.highDark,
    content: (@Composable RowScope.() -> Unit)? = null,
) {
    // A badge without content is drawn as a smaller dot
    val size = if (content != null) 16.dp
    else 10.dp

    val shape = CircleShape
    // defaultMinSize guarantees at least a circle of the chosen size, and the padding lets wider
    // content such as a count of 100 stretch the circle shape into a pill.
    Row(
        modifier = modifier
            .defaultMinSize(minWidth = size, minHeight = size)
            .background(color = backgroundColor, shape = shape)
            .clip(shape)
            .then(
                if (content != null) Modifier.padding(horizontal = 4.dp)
                else Modifier
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (content != null) {
            // Content inherits this color and text style, so a plain Text inside needs no styling
            // of its own.
            CompositionLocalProvider(LocalContentColor provides contentColor) {
                ProvideTextStyle(UiTheme.typography.badge) {
                    content()
                }
            }
        }
    }
}
