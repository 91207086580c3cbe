/*
 * Draws one stamp-card cell: a 66dp frame chosen by the cell's position, an optional stamp icon
 * over it, and a two-line source caption below. StampCardItem builds this content and hands it to
 * StampCardItemClickableLayout. That layout tags a bare click-target Box and the content with
 * layout ids, so StampCardItemClickableLayoutPolicy can size the target from the measured content.
 * A tap forwards the stamp id to onConsume only for an unconsumed stamp.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.Stamp
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.LayoutWithId

@Composable
fun StampCardItem(
    index: Int,
    blank: Boolean,
    stamp: Stamp?,
    mineoChallengeAvailable: Boolean,
    onConsume: (stampId: Long) -> Unit,
    onPositioned: (coordinates: LayoutCoordinates) -> Unit,
    onFramePositioned: (coordinates: LayoutCoordinates) -> Unit,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true,
) {
    // Serials are looked up one-based, so index 0 asks for find(1), and the !! throws if no serial
    // exists for that number. Blank cells skip the lookup entirely.
    val stampSerial = remember(index, blank) {
        if (blank) StampCardItemSerial.Blank else StampCardItemSerial.find(index + 1)!!
    }
    // This is null when there is no stamp, which leaves the frame without an icon.
    val iconType = remember(stamp, mineoChallengeAvailable) {
        stamp?.let { StampIconType.from(it, mineoChallengeAvailable) }
    }

    // A click handler is passed only when a stamp exists, is not yet consumed and interaction is
    // enabled. In every other case the handler is null, which disables the click target.
    StampCardItemClickableLayout(
        modifier = modifier.onGloballyPositioned(onPositioned),
        onClick = if (stamp?.isConsumed() == false && userInteractionEnabled) {
            { onConsume(stamp.id) }
        } else {
            null
        }
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // propagateMinConstraints makes the frame fill the full 66dp. The icon's requiredSize
            // of 74dp ignores the box bounds and, being centred, spills 4dp past each edge.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(66.dp),
                contentAlignment = Alignment.Center,
                propagateMinConstraints = true,
            ) {
                stampSerial.Frame(Modifier.onGloballyPositioned(onFramePositioned))

                if (iconType != null) {
                    StampIcon(
                        type = iconType,
                        modifier = Modifier.requiredSize(74.dp)
                    )
                }
            }
            // With no stamp, the caption is empty and uses the unconsumed colour.
            StampCardItemSource(
                source = stamp?.source ?: "",
                consumed = stamp?.isConsumed() == true
            )
        }
    }
}

@Composable
private fun StampCardItemClickableLayout(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    Layout(
        content = {
            LayoutWithId(layoutId = ClickableLayoutId) {
                // This empty box is only the tap area, and the clip keeps its press indication
                // inside rounded 4dp corners. Because it is emitted first, it is placed first and
                // drawn beneath the content.
                Box(
                    Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .clickable(onClick = onClick ?: {}, enabled = onClick != null)
                )
            }
            LayoutWithId(layoutId = ContentLayoutId) {
                content()
            }
        },
        modifier = modifier,
        measurePolicy = StampCardItemClickableLayoutPolicy,
    )
}

@Composable
private fun StampCardItemSource(
    source: String?,
    consumed: Boolean,
    modifier: Modifier = Modifier,
) {
    // Both the minimum height of two caption line heights and minLines reserve two lines even for
    // an empty source, so cells keep the same height.
    Text(
        source.orEmpty(),
        modifier = modifier.defaultMinSize(minHeight = with(LocalDensity.current) { UiTheme.typography.caption.lineHeight.toDp() } * StampSourceLines),
        color = if (consumed) UiTheme.colors.textMedium else UiTheme.colors.textHigh,
        style = UiTheme.typography.caption,
        overflow = TextOverflow.Ellipsis,
        maxLines = StampSourceLines,
        minLines = StampSourceLines
    )
}

@Preview
@Composable
private fun StampCardItemPreview() = UiTheme {
    StampCardItem(
        index = 0,
        blank = false,
        stamp = null,
        mineoChallengeAvailable = false,
        onConsume = {},
        onPositioned = {},
        onFramePositioned = {}
    )
}

/**
 * These ids must equal the private copies in StampCardItemClickableLayoutPolicy.kt, which finds
 * children by them.
 */
private const val ClickableLayoutId = "clickable"
private const val ContentLayoutId = "content"
private const val StampSourceLines = 2
