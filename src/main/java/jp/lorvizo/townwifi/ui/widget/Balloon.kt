package jp.lorvizo.townwifi.ui.widget

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object Balloon {

    val anchorWidth: Dp = 24.dp

    val anchorHeight: Dp = 15.dp

    val cornerRadius: Dp = 4.dp

    /**
     * TOP puts the anchor below the body; BOTTOM puts it above.
     */
    enum class Position {
        TOP,
        BOTTOM,
    }
}
