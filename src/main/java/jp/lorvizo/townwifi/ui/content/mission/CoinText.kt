/*
 * Draws a coin icon followed by a text label in one row, vertically centred and spaced 2 dp apart.
 * The size parameter sets only the icon. Style and color apply only to the text, and color
 * defaults to the theme's current content color.
 */
package jp.lorvizo.townwifi.ui.content.mission

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Composable
fun CoinText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = UiTheme.typography.caption,
    color: Color = LocalContentColor.current,
    size: Dp = 16.dp,
) {
    // The caller's modifier goes on the row, so padding or click handling covers both the icon and
    // the text.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description, so accessibility services read only the text.
        Image(
            painter = painterResource(id = R.drawable.ic_coin),
            contentDescription = null,
            modifier = Modifier.size(size),
        )
        Text(
            text = text,
            color = color,
            style = style,
        )
    }
}
