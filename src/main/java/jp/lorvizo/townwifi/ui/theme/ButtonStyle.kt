package jp.lorvizo.townwifi.ui.theme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The size of a Primary/Secondary/Tertiary button: its shape, the shadow's downward offset, the
 * border width, the minimum height and the content padding.
 */
enum class ButtonStyle(
    val shape: Shape,
    val shadowOffset: Dp,
    val borderWidth: Dp,
    val minHeight: Dp,
    val contentPadding: PaddingValues,
) {
    Medium(RoundedCornerShape(24.dp), 4.dp, 1.dp, 48.dp, PaddingValues(horizontal = 16.dp, vertical = 8.dp)),
    Small(RoundedCornerShape(16.dp), 2.dp, 1.dp, 32.dp, PaddingValues(horizontal = 12.dp, vertical = 4.dp)),
    TopBar(RoundedCornerShape(18.dp), 2.dp, 1.dp, 36.dp, PaddingValues(horizontal = 8.dp, vertical = 4.dp)),
}
