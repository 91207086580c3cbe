/*
 * Dims its area with 80% opaque black and places the reminder balloon against a zero-size anchor
 * rectangle; the box's measured height flows through parentHeight into that anchor, so the
 * anchor's y follows the box's bottom edge.
 */
package jp.lorvizo.townwifi.ui.content.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import jp.lorvizo.townwifi.ui.content.main.stamp.tutorial.StampTutorialReminderBalloon

/**
 * スタンプのチュートリアルリマインダー。
 *
 * 画面を暗転させ、`anchorOffsetX` と親の下端で決まる位置に
 * リマインダーの吹き出しをアンカーする。
 */
@Composable
fun StampTutorialReminder(
    anchorOffsetX: Float,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // 親サイズを考慮して吹き出し位置を決定する
    var parentHeight by remember { mutableIntStateOf(0) }
    // Keyed on both inputs, so the rectangle is rebuilt whenever either changes; until the first
    // size callback parentHeight is 0, putting the anchor at y 0, and a 1920 px box then gives
    // Rect(anchorOffsetX, 1920f).
    val anchor by remember(anchorOffsetX, parentHeight) {
        derivedStateOf {
            // Anchor の x は anchorOffsetX、y は親の下端
            Rect(Offset(anchorOffsetX, parentHeight.toFloat()), Size.Zero)
        }
    }

    // 親サイズを取得して anchor に反映
    Box(
        modifier = modifier
            .background(Color.Black.copy(alpha = 0.8f))
            .onSizeChanged { parentHeight = it.height }
    ) {
        // onDismiss goes to the balloon unchanged; this composable has no dismiss handling of its
        // own.
        StampTutorialReminderBalloon(anchor, onDismiss)
    }
}
