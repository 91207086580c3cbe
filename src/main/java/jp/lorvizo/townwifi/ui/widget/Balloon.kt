/*
 * Draws a speech-balloon container: a rounded body with a triangular pointer on its top or bottom
 * edge, a filled background, a drop shadow, and caller content laid out inside the body. The first
 * overload turns a visible flag into an animated alpha and reports when the fade settles. The
 * second overload takes that alpha directly and does the drawing in two stacked layers, shadow
 * first and fill plus content second. The fill follows the full path from BalloonShape, pointer
 * included, while the shadow follows the shape's outline, which covers only the rounded body.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * Size constants shared by the composable and by BalloonShape, so padding and path geometry stay
 * in step.
 */
object Balloon {

    /**
     * Base width of the pointer triangle; anchorHeight below is how far the pointer sticks out and
     * is also reserved as content padding.
     */
    val anchorWidth: Dp = 24.dp

    val anchorHeight: Dp = 15.dp

    val cornerRadius: Dp = 4.dp

    /**
     * TOP puts the pointer on the bottom edge, pointing down, so the balloon sits above its
     * target; BOTTOM puts the pointer on the top edge, pointing up.
     */
    enum class Position {
        TOP,
        BOTTOM,
    }
}

@Composable
fun Balloon(
    anchorOffset: Dp,
    position: Balloon.Position,
    modifier: Modifier = Modifier,
    visible: Boolean,
    backgroundColor: Color = UiTheme.colors.modification03High,
    onAnimationFinish: (isShown: Boolean) -> Unit = {},
    content: @Composable () -> Unit
) {
    // The finished listener receives the final alpha, so a fade to 1 reports true and a fade to 0
    // reports false; the 0.5 cut-off only turns those two values into a Boolean.
    val alpha by animateFloatAsState(
        targetValue = if (visible) 1.0f else 0.0f,
        finishedListener = { onAnimationFinish(it >= 0.5f) },
        label = "Balloon"
    )

    Balloon(
        anchorOffset = anchorOffset,
        position = position,
        alpha = alpha,
        backgroundColor = backgroundColor,
        modifier = modifier,
        content = content
    )
}

@Composable
fun Balloon(
    anchorOffset: Dp,
    position: Balloon.Position,
    alpha: Float,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Reserves the pointer strip on the pointer side so content stays inside the body; for TOP the
    // last 15dp of height hold the pointer and nothing else.
    val contentPadding = when(position) {
        Balloon.Position.TOP -> PaddingValues(bottom = Balloon.anchorHeight)
        Balloon.Position.BOTTOM -> PaddingValues(top = Balloon.anchorHeight)
    }
    // BalloonShape is a data class, so the new instance built on each recomposition equals the
    // previous one when the arguments are unchanged.
    val shape = BalloonShape(anchorOffset, position)
    // createPath needs a Density, so the composition's density is captured here and passed into
    // the draw lambdas.
    val density = LocalDensity.current

    // propagateMinConstraints passes the outer minimum size to both layers, and both are aligned
    // at TopStart so they overlap exactly.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true
    ) {
        // Below 0.3 alpha only the fading fill is drawn; the shadow colours also carry the alpha,
        // so the shadow fades along with the balloon.
        if (alpha >= 0.3f) {
            val ambientColor = DefaultShadowColor.copy(alpha = alpha)
            // matchParentSize sizes the shadow layer to the balloon layer, minus a 0.5dp inset on
            // the end and bottom.
            Box(
                Modifier
                    .matchParentSize()
                    .padding(
                        end = 0.5.dp,
                        bottom = 0.5.dp
                    )
                    // Only the shadow outside the balloon shape is drawn
                    .drawWithContent {
                        // The path is built for this layer's own size, which is the inset size,
                        // not the full balloon size.
                        val path = shape.createPath(size, density)

                        // Saving the canvas before clipping and restoring it afterwards keeps the
                        // clip from reaching anything drawn later; the draw context size is saved
                        // and put back the same way.
                        val originalSize = drawContext.size
                        drawContext.canvas.save()
                        // Difference keeps only the area outside the balloon path, pointer
                        // included, so no shadow is painted under the fill.
                        drawContext.transform.clipPath(path, ClipOp.Difference)
                        drawContent()
                        drawContext.canvas.restore()
                        drawContext.size = originalSize
                    }
                    .shadow(
                        elevation = 6.dp,
                        shape = shape,
                        ambientColor = ambientColor,
                        spotColor = ambientColor
                    )
            )
        }

        // The fill is drawn behind the padding, so its path uses the full box size including the
        // pointer strip, while the content is placed inside the padded body.
        Box(
            modifier = Modifier
                .alpha(alpha)
                .drawBehind {
                    drawPath(
                        path = shape.createPath(size, density),
                        color = backgroundColor
                    )
                }
                .padding(contentPadding),
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = true
        ) {
            // Content gets textHighDark as its default content color.
            CompositionLocalProvider(
                LocalContentColor provides UiTheme.colors.textHighDark
            ) {
                content()
            }
        }
    }
}


/**
 * Previews at 200dp width and at larger font scales, with pointer offsets near the right, middle
 * and left of the balloon.
 */
@Preview(widthDp = 200)
@Preview(widthDp = 200, fontScale = 2.0f, heightDp = 600)
@Preview(widthDp = 200, fontScale = 3.0f, heightDp = 800)
@Composable
private fun BalloonPreview() {
    UiTheme {
        Column(
            modifier = Modifier
                .wrapContentSize(Alignment.TopEnd)
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.End
        ) {
            Balloon(
                anchorOffset = 180.dp,
                position = Balloon.Position.BOTTOM,
                visible = true
            ) {
                Column(
                    modifier = Modifier.padding(8.dp)
                ) {
                    Text(text = "⚠️ Balloon")
                    Text(
                        text = "・TOP, RIGHT",
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            Balloon(
                anchorOffset = 100.dp,
                position = Balloon.Position.TOP,
                visible = true
            ) {
                Column(
                    modifier = Modifier.padding(8.dp)
                ) {
                    Text(text = "⚠️ Balloon")
                    Text(
                        text = "・BOTTOM, CENTER",
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            Balloon(
                anchorOffset = 20.dp,
                position = Balloon.Position.BOTTOM,
                visible = true
            ) {
                Column(
                    modifier = Modifier.padding(8.dp)
                ) {
                    Text(text = "⚠️ Balloon")
                    Text(
                        text = "・TOP, LEFT",
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
