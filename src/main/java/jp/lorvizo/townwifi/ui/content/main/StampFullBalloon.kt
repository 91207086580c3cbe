/*
 * Shows the stamp-full message in a balloon whose pointer sits over a horizontal anchor position.
 * The public overload reads visibility from the state holder. The middle overload measures the
 * balloon's rendered width in pixels and converts it to Dp. The innermost overload uses that width
 * to center the balloon on the anchor and to find where the pointer falls within it.
 */
package jp.lorvizo.townwifi.ui.content.main

import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.Balloon

@Composable
fun StampFullBalloon(
    state: StampFullBalloonState,
    anchorOffset: Dp,
    modifier: Modifier = Modifier,
) {
    StampFullBalloon(
        anchorOffset = anchorOffset,
        visible = state.isVisible,
        modifier = modifier
    )
}

@Composable
private fun StampFullBalloon(
    anchorOffset: Dp,
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    // The width is 0 until the first layout, so the first frame places the balloon's left edge at
    // the anchor. Then onSizeChanged stores the real width, which recomposes with the correct
    // centering.
    var balloonWidth by remember { mutableIntStateOf(0) }
    StampFullBalloon(
        balloonWidth = with(LocalDensity.current) { balloonWidth.toDp() },
        anchorOffset = anchorOffset,
        visible = visible,
        modifier = modifier
            .onSizeChanged { balloonWidth = it.width }
    )
}

@Composable
private fun StampFullBalloon(
    balloonWidth: Dp,
    anchorOffset: Dp,
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    // Center the balloon on the anchor, but never shift it past the left edge
    val balloonOffset by remember(balloonWidth, anchorOffset) {
        // For example, with the anchor at 100dp and a 120dp width, the result is 100 - 60 = 40dp.
        // With a 260dp width, the result is -30dp, which is clamped to 0dp.
        derivedStateOf {
            (anchorOffset - balloonWidth / 2f)
                .coerceAtLeast(0.dp)
        }
    }
    // Gives the anchor position relative to the balloon's own left edge. Following the examples
    // above, this is 100 - 40 = 60dp, or 100dp when the offset is clamped to 0.
    val anchorOffsetLocal by remember(balloonOffset, anchorOffset) {
        derivedStateOf { anchorOffset - balloonOffset }
    }
    // The 16dp taken off the pointer position is the same amount as the horizontal padding added
    // below.
    Balloon(
        anchorOffset = anchorOffsetLocal - 16.dp,
        position = Balloon.Position.TOP,
        modifier = modifier
            .offset(x = balloonOffset)
            .padding(vertical = 4.dp, horizontal = 16.dp)
            .widthIn(max = 260.dp),
        visible = visible,
    ) {
        Text(
            text = stringResource(id = R.string.msg_stamp_full),
            color = Color.White,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun StampFullBalloonPreview() {
    UiTheme {
        StampFullBalloon(
            anchorOffset = 100.dp,
            visible = true,
        )
    }
}
