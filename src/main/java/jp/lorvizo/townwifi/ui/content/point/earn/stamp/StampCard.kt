/*
 * Renders a stamp card whose body is a grid of stamp frames, a consume button and an optional fill
 * button, drawn over a repeated tile image. An overlay covers the card with an error message, a
 * loader or an action bonus prompt. StampCard picks at most one overlay branch in a fixed priority
 * and passes the remaining state to StampCardNormalContent, which is always composed so that it
 * can set the card's size. Three custom layouts do the measuring: one sizes the overlay from the
 * content, one places frames in rows of StampFrameItemRowCount, and one centers the consume button
 * with the fill button at the end. Position callbacks report coordinates for the card, each frame,
 * each item and the consume button to the caller.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import jp.lorvizo.townwifi.model.Stamp
import jp.lorvizo.townwifi.model.StampCardState
import jp.lorvizo.townwifi.model.StampFill
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.extensions.invisibleIf
import jp.lorvizo.townwifi.ui.extensions.visibleIf
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.LayoutWithId
import jp.lorvizo.townwifi.ui.widget.error.ErrorButton
import jp.lorvizo.townwifi.ui.widget.error.LocalPointErrorResolver
import jp.lorvizo.townwifi.ui.widget.error.PointErrorResolver
import jp.lorvizo.townwifi.ui.widget.error.contentButton
import jp.lorvizo.townwifi.ui.widget.error.contentHeading
import jp.lorvizo.townwifi.ui.widget.error.contentMessage
import jp.lorvizo.townwifi.ui.widgets.FigmaLoaderCircle
import org.joda.time.LocalDate

@Composable
fun StampCard(
    state: StampCardState,
    loading: Boolean,
    mineoChallengeAvailable: Boolean,
    onRetry: () -> Unit,
    onConsume: () -> Unit,
    onConsumeItem: (stampId: Long) -> Unit,
    onActionBonusAcquire: (nextJstDate: LocalDate) -> Unit,
    onActionBonusDismiss: () -> Unit,
    onFill: () -> Unit,
    onCardPositioned: (layoutCoordinates: LayoutCoordinates) -> Unit,
    onItemPositioned: (index: Int, layoutCoordinates: LayoutCoordinates) -> Unit,
    onFramePositioned: (index: Int, layoutCoordinates: LayoutCoordinates) -> Unit,
    modifier: Modifier = Modifier,
    errorReason: PointErrorReason? = null,
    onConsumeButtonPositioned: (layoutCoordinates: LayoutCoordinates) -> Unit = {},
    userInteractionEnabled: Boolean = true,
    consumeButtonEnabled: Boolean = userInteractionEnabled,
    consumeButtonSquashing: Boolean = false
) {
    // This is a local val, so the null check in the when below smart-casts it for the action bonus
    // branch, and the acquire lambda captures that same non-null value.
    val actionBonus = state.visibleActionBonus

    // onGloballyPositioned comes first in the chain, so the coordinates it reports are the card's
    // outer bounds. The shadow is applied before the tiled background is drawn.
    StampCardLayout(
        modifier = modifier
            .onGloballyPositioned(onCardPositioned)
            .shadow(elevation = 1.dp)
            .drawStampCardBackground(),
        overlay = {
            when {
                // A when picks only its first matching branch, so an error hides both loading and
                // a pending bonus, and loading hides the bonus. If no branch matches, the overlay
                // slot emits nothing. The content's visibleIf gets true only when none of these
                // three cases applies.
                errorReason != null -> {
                    StampCardErrorContent(
                        reason = errorReason,
                        onRetry = onRetry,
                        userInteractionEnabled = userInteractionEnabled
                    )
                }

                loading -> {
                    StampCardLoadingContent()
                }

                actionBonus != null -> {
                    // The acquire callback receives the bonus's own date, which is named
                    // nextJstDate in StampCard's callback type.
                    StampCardActionBonusContent(
                        status = actionBonus.status,
                        onAcquire = { onActionBonusAcquire(actionBonus.date) },
                        onDismiss = onActionBonusDismiss,
                        userInteractionEnabled = userInteractionEnabled
                    )
                }
            }
        },
        content = {
            StampCardNormalContent(
                page = state.page,
                stamps = state.stamps,
                stampFrameCount = state.stampFrameCount,
                mineoChallengeAvailable = mineoChallengeAvailable,
                stampFill = state.stampFill,
                onConsume = onConsume,
                onConsumeItem = onConsumeItem,
                onStampFill = onFill,
                onItemPositioned = onItemPositioned,
                onFramePositioned = onFramePositioned,
                onConsumeButtonPositioned = onConsumeButtonPositioned,
                modifier = Modifier.visibleIf(errorReason == null && !loading && actionBonus == null),
                userInteractionEnabled = userInteractionEnabled,
                consumeButtonEnabled = consumeButtonEnabled,
                consumeButtonSquashing = consumeButtonSquashing
            )
        }
    )
}

@Composable
private fun StampCardLayout(
    modifier: Modifier = Modifier,
    overlay: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    // Both children are found with first, which throws if no measurable carries the expected
    // layoutId. The two ids must therefore stay distinct and stay attached.
    Layout(
        content = {
            LayoutWithId(ContentLayoutId) { content() }
            LayoutWithId(OverlayLayoutId) { overlay() }
        },
        modifier = modifier
    ) { measurables, constraints ->
        // The content decides the card size; the overlay is stretched over it.
        val contentPlaceable = measurables.first { it.layoutId == ContentLayoutId }.measure(constraints)
        // Constraints.fixed forces the overlay to exactly the content's size. For example, content
        // of 360×240 px gives an overlay of 360×240 px whatever its own preferred size, so
        // centered overlays line up with the card.
        val overlayPlaceable = measurables.first { it.layoutId == OverlayLayoutId }
            .measure(Constraints.fixed(contentPlaceable.width, contentPlaceable.height))
        // The card reports the content's size as its own.
        layout(contentPlaceable.width, contentPlaceable.height) {
            contentPlaceable.place(0, 0)
            // The overlay is placed after the content at the same origin, so it draws on top of
            // the content.
            overlayPlaceable.place(0, 0)
        }
    }
}

@Composable
private fun StampCardErrorContent(
    reason: PointErrorReason,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true,
    resolver: PointErrorResolver = LocalPointErrorResolver.current
) {
    // Arrangement.Center has a visible effect because StampCardLayout gives this column a fixed
    // height equal to the card's height.
    Column(
        modifier = modifier.padding(horizontal = 32.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = reason.contentHeading,
            style = UiTheme.typography.body1,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = reason.contentMessage,
            color = UiTheme.colors.textMedium,
            style = UiTheme.typography.body2,
            textAlign = TextAlign.Center
        )
        // When contentButton returns null, neither the spacer nor the button is emitted, and only
        // the heading and message remain.
        reason.contentButton(
            onRetry = onRetry,
            onPlayStoreOpen = resolver::onPlayStoreOpen,
            onContact = resolver::onContact
        )?.also { button ->
            Spacer(Modifier.height(16.dp))
            // With userInteractionEnabled false, the button is still shown but disabled.
            PrimaryButton(
                text = button.text,
                onClick = button.onClick,
                modifier = Modifier.fillMaxWidth(),
                enabled = userInteractionEnabled
            )
        }
    }
}

@Composable
private fun StampCardLoadingContent(modifier: Modifier = Modifier) {
    // The Box has no size modifier of its own. In the overlay slot it gets the card's fixed size,
    // so the loader sits at the card's center.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        FigmaLoaderCircle()
    }
}

@Composable
private fun StampCardNormalContent(
    page: Int,
    stamps: List<Stamp>,
    stampFrameCount: Int,
    mineoChallengeAvailable: Boolean,
    stampFill: StampFill?,
    onConsume: () -> Unit,
    onConsumeItem: (stampId: Long) -> Unit,
    onStampFill: () -> Unit,
    onItemPositioned: (index: Int, layoutCoordinates: LayoutCoordinates) -> Unit,
    onFramePositioned: (index: Int, layoutCoordinates: LayoutCoordinates) -> Unit,
    onConsumeButtonPositioned: (layoutCoordinates: LayoutCoordinates) -> Unit,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true,
    consumeButtonEnabled: Boolean = userInteractionEnabled,
    consumeButtonSquashing: Boolean = false
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The page number fills a formatted string resource and is aligned to the end of the
        // column.
        Text(
            text = stringResource(R.string.point_earn_stamp_card_page_format, page),
            modifier = Modifier
                .align(Alignment.End)
                .padding(vertical = 2.dp)
                .padding(horizontal = 16.dp),
            color = UiTheme.colors.textMedium,
            style = UiTheme.typography.captionBold,
            textAlign = TextAlign.End
        )
        Box(
            contentAlignment = Alignment.TopCenter
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                StampFrameGridLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 4.dp)
                ) {
                    // Always lays out 8 frames; frames past stampFrameCount are hidden.
                    repeat(8) { index ->
                        val stamp = stamps.getOrNull(index)
                        // Hiding depends only on stampFrameCount, not on how many stamps exist.
                        // For example, with stampFrameCount 5 and 3 stamps, indices 0–2 show
                        // stamps, 3–4 are visible frames with a null stamp, and 5–7 are blank.
                        val frameIsHidden = index >= stampFrameCount
                        // Keying remember on the callback and the index keeps the same wrapper
                        // lambda across recompositions until the callback changes, so
                        // StampCardItem is not handed a new function instance on every pass.
                        val onPositioned = remember(onItemPositioned, index) {
                            { coordinates: LayoutCoordinates ->
                                onItemPositioned.invoke(index, coordinates)
                            }
                        }
                        // This wrapper is keyed the same way, binding each frame's index into the
                        // per-frame callback.
                        val onFramePositionedBy = remember(onFramePositioned, index) {
                            { coordinates: LayoutCoordinates ->
                                onFramePositioned.invoke(index, coordinates)
                            }
                        }
                        StampCardItem(
                            index = index,
                            blank = frameIsHidden,
                            stamp = stamp,
                            mineoChallengeAvailable = mineoChallengeAvailable,
                            onConsume = onConsumeItem,
                            onPositioned = onPositioned,
                            onFramePositioned = onFramePositionedBy,
                            userInteractionEnabled = userInteractionEnabled
                        )
                    }
                }
                // The value is recomputed when the stamps list instance changes. all is true for
                // an empty list, so no stamps counts as consumed; in that case the button below is
                // made invisible by invisibleIf.
                val isConsumed by remember(stamps) {
                    derivedStateOf { stamps.all { it.isConsumed() } }
                }
                // The fill button slot may emit nothing, and the bottom layout still reserves a
                // row sized by the consume button.
                StampCardBottomLayout(
                    consumeButton = {
                        StampConsumeButton(
                            consumed = isConsumed,
                            onClick = onConsume,
                            modifier = Modifier
                                .invisibleIf(stamps.isEmpty())
                                .padding(vertical = 16.dp)
                                .onGloballyPositioned(onGloballyPositioned = onConsumeButtonPositioned),
                            clickable = consumeButtonEnabled,
                            squashing = consumeButtonSquashing
                        )
                    },
                    fillButton = {
                        if (stampFill != null && stamps.size < stampFrameCount) {
                            // The fill button appears only when a fill is offered and at least one
                            // frame is still free. For example, 3 stamps in 5 frames shows it,
                            // while 5 stamps in 5 frames does not.
                            StampFillButton(onStampFill, clickable = userInteractionEnabled)
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}

@Composable
private fun StampFrameGridLayout(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Layout(
        modifier = modifier,
        content = content
    ) { measurables, constraints ->
        // Frames are placed in rows of StampFrameItemRowCount equally wide cells.
        val itemWidth = constraints.maxWidth / StampFrameItemRowCount
        // Each frame gets exactly itemWidth with an unbounded height. Integer division drops the
        // remainder: maxWidth 1002 gives itemWidth 250, leaving 2 px unused at the end of each
        // row.
        val placeables = measurables.map { it.measure(Constraints.fixedWidth(itemWidth)) }
        // chunked never yields an empty chunk, so maxOf below always has an element. Eight frames
        // make two rows of four.
        val rows = placeables.chunked(StampFrameItemRowCount)
        // Each row is as tall as its tallest frame, and the grid height is the sum of those row
        // heights. With no children it is 0.
        val height = rows.sumOf { row -> row.maxOf { it.height } }
        layout(constraints.maxWidth, height) {
            // y advances by each row's height, so rows stack with no gap, and each frame's x is
            // its column times itemWidth.
            var y = 0
            rows.forEach { row ->
                row.forEachIndexed { column, placeable ->
                    placeable.place(column * itemWidth, y)
                }
                y += row.maxOf { it.height }
            }
        }
    }
}

@Composable
private fun StampCardBottomLayout(
    consumeButton: @Composable () -> Unit,
    fillButton: @Composable () -> Unit,
    modifier: Modifier = Modifier
) {
    Layout(
        content = {
            LayoutWithId(ConsumeButtonLayoutId) { consumeButton() }
            LayoutWithId(FillButtonLayoutId) { fillButton() }
        },
        modifier = modifier
    ) { measurables, constraints ->
        // The consume button is centered; the fill button sits at the end.
        val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        // The minimums are cleared because fillMaxWidth on this layout makes minWidth equal to
        // maxWidth. Without that, both buttons would be stretched to the full width.
        val consumeButtonPlaceable = measurables.first { it.layoutId == ConsumeButtonLayoutId }
            .measure(looseConstraints)
        val fillButtonPlaceable = measurables.first { it.layoutId == FillButtonLayoutId }
            .measure(looseConstraints)
        // The row is as tall as the taller button, and the shorter one is centered vertically
        // within it.
        val height = maxOf(consumeButtonPlaceable.height, fillButtonPlaceable.height)
        layout(constraints.maxWidth, height) {
            // For example, with maxWidth 360 and a 200 px button, x = (360 − 200) / 2 = 80.
            consumeButtonPlaceable.place(
                (constraints.maxWidth - consumeButtonPlaceable.width) / 2,
                (height - consumeButtonPlaceable.height) / 2
            )
            // The fill button is end-aligned: a 60 px button in a 360 px row sits at x = 300. No
            // check keeps it from overlapping the centered button.
            fillButtonPlaceable.place(
                constraints.maxWidth - fillButtonPlaceable.width,
                (height - fillButtonPlaceable.height) / 2
            )
        }
    }
}

@Composable
private fun Modifier.drawStampCardBackground(): Modifier {
    val context = LocalContext.current
    // Keyed on the context, the drawable is fetched and turned into a bitmap once per context
    // rather than on every recomposition. The !! throws if the resource cannot be loaded.
    val brush = remember(context) {
        val drawable = AppCompatResources.getDrawable(context, R.drawable.stamp_card_tile)!!
        // Repeated tiling on both axes repeats the bitmap at its intrinsic size across the whole
        // drawn area.
        ShaderBrush(
            ImageShader(
                drawable.toBitmap().asImageBitmap(),
                TileMode.Repeated,
                TileMode.Repeated
            )
        )
    }
    // Remembered on the brush, so drawBehind gets the same lambda instance until the brush
    // changes. drawRect without a size fills the full draw scope.
    val drawTile: DrawScope.() -> Unit = remember(brush) {
        {
            drawRect(brush = brush)
        }
    }
    // drawBehind paints the tile under the card's children, inside the bounds set by the earlier
    // modifiers.
    return drawBehind(drawTile)
}

/**
 * General defers to its cause's heading, while Specific, smart-cast in its branch, uses the
 * contentHeading resolved for that narrower type.
 */
private val PointErrorReason.contentHeading: String
    @Composable
    get() = when (this) {
        is PointErrorReason.General -> cause.contentHeading
        is PointErrorReason.Specific -> contentHeading
    }

/**
 * This follows the same split as the heading: General asks its cause, and Specific answers with
 * its own message.
 */
private val PointErrorReason.contentMessage: String
    @Composable
    get() = when (this) {
        is PointErrorReason.General -> cause.contentMessage
        is PointErrorReason.Specific -> contentMessage
    }

/**
 * Only the General branch receives onRetry and onPlayStoreOpen, and only Specific receives
 * onContact. A retry button can therefore come only from a General reason's cause.
 */
@Composable
private fun PointErrorReason.contentButton(
    onRetry: () -> Unit,
    onPlayStoreOpen: () -> Unit,
    onContact: () -> Unit
): ErrorButton? = when (this) {
    is PointErrorReason.General -> cause.contentButton(onRetry, onPlayStoreOpen)
    is PointErrorReason.Specific -> contentButton(onContact)
}

/**
 * These ids are matched by the layoutId lookups in StampCardLayout and StampCardBottomLayout, and
 * each pair must differ within its layout.
 */
private const val ContentLayoutId = "content"

private const val OverlayLayoutId = "overlay"

private const val ConsumeButtonLayoutId = "consumeButton"

private const val FillButtonLayoutId = "fillButton"

/**
 * The preview shows only the loading content without the fixed overlay size, so the loader is
 * measured at its own wrapped size.
 */
@Preview
@Composable
private fun StampCardPreview() {
    UiTheme {
        StampCardLoadingContent()
    }
}

/**
 * This value sets both the cell width and the chunk size. With eight frames it yields two rows of
 * four, each cell a quarter of the grid width.
 */
private const val StampFrameItemRowCount: Int = 4
