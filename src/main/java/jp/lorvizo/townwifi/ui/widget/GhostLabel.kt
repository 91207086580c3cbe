/*
 * Draws a compact outlined tag in a single color, with caption-bold text inside a thin rounded
 * border.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * A small outlined label: [text] in [color] inside a 1dp border of the same color.
 */
@Composable
fun GhostLabel(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = UiTheme.colors.textMedium,
) {
    // The border is applied before the padding, so it encloses the 4dp side gaps. With no vertical
    // padding it hugs the text's line height, and any text beyond one line is clipped.
    Text(
        text = text,
        modifier = modifier
            .border(width = 1.dp, color = color, shape = RoundedCornerShape(2.dp))
            .padding(horizontal = 4.dp),
        color = color,
        style = UiTheme.typography.captionBold,
        maxLines = 1,
    )
}
