/*
 * Builds a themed dialog from whatever mix of text, image and composable slots a caller has, with
 * every overload funnelling down into one core overload. String titles and messages become padded
 * Text, and a Painter becomes a padded Image placed in the extra slot. The slot overload stacks a
 * scrollable grid of title, message and extra above an optional button row. The core overload
 * hosts all of this in FigmaTransparentDialog, inside a rounded box with a close-button slot and
 * an optional overlay on top, and paints either a plain theme colour or a fan of rays behind it.
 */
package jp.lorvizo.townwifi.ui.widgets.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.buttons.FigmaDialogCloseButton
import jp.lorvizo.townwifi.ui.widgets.layouts.FigmaBottomActionLayout
import jp.lorvizo.townwifi.ui.widgets.layouts.GridColumn
import jp.lorvizo.townwifi.ui.widgets.layouts.GridColumnScope
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Wraps the plain message string in padded Text and forwards it to the overload that takes a
 * String title and a composable message. onDismissRequest defaults to onClose, so a dialog with a
 * close button also reacts to outside dismissal unless the caller passes null. The default
 * properties receive whether any dismiss handler exists.
 */
@Composable
fun FigmaDialog(
    title: String,
    message: String,
    image: Painter,
    buttons: (@Composable GridColumnScope.() -> Unit)? = null,
    overlay: (@Composable () -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    onDismissRequest: (() -> Unit)? = onClose,
    surface: FigmaDialogSurface = FigmaDialogSurface.Normal,
    properties: FigmaDialogProperties = FigmaDialogDefaults.dialogProperties(onDismissRequest != null)
) = FigmaDialog(
    title = title,
    message = {
        Text(
            text = message,
            modifier = FigmaDialogDefaults.messagePadding(Modifier)
        )
    },
    image = image,
    buttons = buttons,
    overlay = overlay,
    onClose = onClose,
    onDismissRequest = onDismissRequest,
    surface = surface,
    properties = properties
)

/**
 * Turns the title string into Text with title padding, then hands the image on unchanged to the
 * all-composable overload with an image.
 */
@Composable
fun FigmaDialog(
    title: String,
    message: (@Composable () -> Unit)? = null,
    image: Painter,
    buttons: (@Composable GridColumnScope.() -> Unit)? = null,
    overlay: (@Composable () -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    onDismissRequest: (() -> Unit)? = onClose,
    surface: FigmaDialogSurface = FigmaDialogSurface.Normal,
    properties: FigmaDialogProperties = FigmaDialogDefaults.dialogProperties(onDismissRequest != null)
) = FigmaDialog(
    title = {
        Text(
            text = title,
            modifier = FigmaDialogDefaults.titlePadding(Modifier)
        )
    },
    message = message,
    image = image,
    buttons = buttons,
    overlay = overlay,
    onClose = onClose,
    onDismissRequest = onDismissRequest,
    surface = surface,
    properties = properties
)

/**
 * Converts the Painter into a decorative Image in the extra slot. The Image has a null
 * contentDescription, so callers must put any meaning it carries in the title or message.
 */
@Composable
fun FigmaDialog(
    title: (@Composable () -> Unit)? = null,
    message: (@Composable () -> Unit)? = null,
    image: Painter,
    buttons: (@Composable GridColumnScope.() -> Unit)? = null,
    overlay: (@Composable () -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    onDismissRequest: (() -> Unit)? = onClose,
    surface: FigmaDialogSurface = FigmaDialogSurface.Normal,
    properties: FigmaDialogProperties = FigmaDialogDefaults.dialogProperties(onDismissRequest != null)
) = FigmaDialog(
    title = title,
    message = message,
    extra = {
        Image(
            painter = image,
            contentDescription = null,
            modifier = FigmaDialogDefaults.imagePadding(Modifier)
        )
    },
    buttons = buttons,
    overlay = overlay,
    onClose = onClose,
    onDismissRequest = onDismissRequest,
    surface = surface,
    properties = properties
)

/**
 * Handles the case with text title, text message and a free-form extra slot. Only the message is
 * wrapped here; the title string is converted one step further on.
 */
@Composable
fun FigmaDialog(
    title: String,
    message: String,
    extra: (@Composable () -> Unit)? = null,
    buttons: (@Composable GridColumnScope.() -> Unit)? = null,
    overlay: (@Composable () -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    onDismissRequest: (() -> Unit)? = onClose,
    surface: FigmaDialogSurface = FigmaDialogSurface.Normal,
    properties: FigmaDialogProperties = FigmaDialogDefaults.dialogProperties(onDismissRequest != null)
) = FigmaDialog(
    title = title,
    message = {
        Text(
            text = message,
            modifier = FigmaDialogDefaults.messagePadding(Modifier)
        )
    },
    extra = extra,
    buttons = buttons,
    overlay = overlay,
    onClose = onClose,
    onDismissRequest = onDismissRequest,
    surface = surface,
    properties = properties
)

/**
 * Used when the title is a composable or absent but the message is plain text.
 */
@Composable
fun FigmaDialog(
    title: (@Composable () -> Unit)? = null,
    message: String,
    image: Painter,
    buttons: (@Composable GridColumnScope.() -> Unit)? = null,
    overlay: (@Composable () -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    onDismissRequest: (() -> Unit)? = onClose,
    surface: FigmaDialogSurface = FigmaDialogSurface.Normal,
    properties: FigmaDialogProperties = FigmaDialogDefaults.dialogProperties(onDismissRequest != null)
) = FigmaDialog(
    title = title,
    message = {
        Text(
            text = message,
            modifier = when {
                // Without a title, the message takes the title's padding so it still gets the top
                // spacing a title would have had.
                title != null -> FigmaDialogDefaults.messagePadding(Modifier)
                else -> FigmaDialogDefaults.titlePadding(Modifier)
            }
        )
    },
    image = image,
    buttons = buttons,
    overlay = overlay,
    onClose = onClose,
    onDismissRequest = onDismissRequest,
    surface = surface,
    properties = properties
)

@Composable
fun FigmaDialog(
    title: String,
    message: (@Composable () -> Unit)? = null,
    extra: (@Composable () -> Unit)? = null,
    buttons: (@Composable GridColumnScope.() -> Unit)? = null,
    overlay: (@Composable () -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    onDismissRequest: (() -> Unit)? = onClose,
    surface: FigmaDialogSurface = FigmaDialogSurface.Normal,
    properties: FigmaDialogProperties = FigmaDialogDefaults.dialogProperties(onDismissRequest != null)
) {
    // Same title wrapping as the String-title overload with an image, but it keeps a
    // caller-supplied extra slot instead of building one from a Painter.
    FigmaDialog(
        title = {
            Text(
                text = title,
                modifier = FigmaDialogDefaults.titlePadding(Modifier)
            )
        },
        message = message,
        extra = extra,
        buttons = buttons,
        overlay = overlay,
        onClose = onClose,
        onDismissRequest = onDismissRequest,
        surface = surface,
        properties = properties,
    )
}

@Composable
fun FigmaDialog(
    title: (@Composable () -> Unit)? = null,
    message: String,
    extra: (@Composable () -> Unit)? = null,
    buttons: (@Composable GridColumnScope.() -> Unit)? = null,
    overlay: (@Composable () -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    onDismissRequest: (() -> Unit)? = onClose,
    surface: FigmaDialogSurface = FigmaDialogSurface.Normal,
    properties: FigmaDialogProperties = FigmaDialogDefaults.dialogProperties(onDismissRequest != null)
) = FigmaDialog(
    title = title,
    message = {
        Text(
            text = message,
            modifier = FigmaDialogDefaults.messagePadding(Modifier)
        )
    },
    extra = extra,
    buttons = buttons,
    overlay = overlay,
    onClose = onClose,
    onDismissRequest = onDismissRequest,
    surface = surface,
    properties = properties
)

/**
 * Lays out the text slots and buttons, and passes surface, dismissal and overlay straight through
 * to the core overload.
 */
@Composable
fun FigmaDialog(
    title: (@Composable () -> Unit)? = null,
    message: (@Composable () -> Unit)? = null,
    extra: (@Composable () -> Unit)? = null,
    buttons: (@Composable GridColumnScope.() -> Unit)? = null,
    overlay: (@Composable () -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    onDismissRequest: (() -> Unit)? = onClose,
    surface: FigmaDialogSurface = FigmaDialogSurface.Normal,
    properties: FigmaDialogProperties = FigmaDialogDefaults.dialogProperties(onDismissRequest != null)
) = FigmaDialog(
    onClose = onClose,
    onDismissRequest = onDismissRequest,
    surface = surface,
    properties = properties,
    overlay = overlay,
) {
    // The Column puts the scrollable body above the buttons, so the buttons stay at the bottom of
    // the dialog.
    Column {
        // weight(1f, fill = false) lets the grid shrink to fit when the content is taller than the
        // dialog, so it scrolls instead of pushing the buttons off screen. With fill = true, short
        // content would stretch to the full height. The bottom gap is 24dp above buttons and 32dp
        // when there are none.
        GridColumn(
            Modifier
                .weight(1f, fill = false)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(
                    top = 4.dp,
                    bottom = if (buttons != null) 24.dp else 32.dp
                ),
            content = FigmaDialogGridContent(
                title = title,
                message = message,
                extra = extra
            )
        )
        // With no buttons, nothing is added below the grid, and the larger bottom padding above
        // closes the dialog off.
        buttons?.let {
            FigmaBottomActionLayout(
                modifier = Modifier.fillMaxWidth(),
                content = it,
            )
        }
    }
}

/**
 * Core overload that every other overload ends in. It draws the dialog card and its close control,
 * then leaves dismissal rules to FigmaTransparentDialog and the given properties.
 */
@Composable
fun FigmaDialog(
    onClose: (() -> Unit)? = null,
    onDismissRequest: (() -> Unit)? = onClose,
    surface: FigmaDialogSurface = FigmaDialogSurface.Normal,
    properties: FigmaDialogProperties = FigmaDialogDefaults.dialogProperties(onDismissRequest != null),
    overlay: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit,
) = FigmaTransparentDialog(
    onDismissRequest = onDismissRequest,
    properties = properties,
) {
    // Clipping comes before the background modifier, so both the plain colour and the drawn rays
    // are cut to the 4dp rounded corners.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .then(
                when (surface) {
                    // Normal surface is a flat primaryExPale fill.
                    FigmaDialogSurface.Normal ->
                        Modifier.background(UiTheme.colors.primaryExPale)

                    // Special surface draws the ray pattern from drawSpecialBackground.
                    FigmaDialogSurface.Special ->
                        Modifier.drawSpecialBackground()
                }
            ),
        propagateMinConstraints = true,
    ) {
        Column {
            // The 32dp slot is kept even when onClose is null, so the content starts at the same
            // height with or without a close button.
            Box(
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(
                        top = 12.dp,
                        end = 12.dp
                    )
                    .size(32.dp)
            ) {
                onClose?.let {
                    FigmaDialogCloseButton(
                        onClick = it,
                    )
                }
            }
            // Content fills the card width, and propagateMinConstraints hands the card's minimum
            // size down to it.
            Box(
                modifier = Modifier.fillMaxWidth(),
                propagateMinConstraints = true,
            ) {
                content()
            }
        }
        // The overlay is added after the Column, so it is drawn on top. matchParentSize covers the
        // whole card without changing the card's measured size.
        overlay?.let {
            Box(
                modifier = Modifier.matchParentSize(),
                propagateMinConstraints = true,
            ) {
                it()
            }
        }
    }
}

@Composable
private fun Modifier.drawSpecialBackground(): Modifier {
    // Theme colours are read during composition, so a theme change produces a new modifier with
    // the new colours.
    val color = UiTheme.colors.secondary
    val shadowColor = UiTheme.colors.secondaryDark

    // Remember the calculation of path
    val path = remember {
        // The path is built at unit radius around the origin, so it does not depend on the layout
        // size and can be remembered once.
        val path = Path()
        // Mirroring gives offsetList = [-72, -65, -55, -35, -18, 18, 35, 55, 65, 72], which is
        // symmetric about 0.
        val base = listOf(18f, 35f, 55f, 65f, 72f)
        val offsetList = base
            .map { -it }
            .reversed() + base
        // Each ray takes its own pair of consecutive angles
        val angles = base.indices.map { index ->
            Pair(offsetList[index * 2] - 90, offsetList[index * 2 + 1] - 90)
        }
        // Subtracting 90 turns 0 into straight up, because y grows downward. The pairs become
        // (-162,-155), (-145,-125), (-108,-72), (-55,-35) and (-25,-18), five wedges fanning over
        // the top half.
        angles.forEach { (start, end) ->
            val radiansStart = start.toRadians()
            val radiansEnd = end.toRadians()
            // Each wedge starts a new subpath at the origin, so the wedges stay separate triangles
            // rather than one connected outline.
            path.moveTo(0f, 0f)
            path.lineTo(cos(radiansStart), sin(radiansStart))
            path.lineTo(cos(radiansEnd), sin(radiansEnd))
        }
        path
    }

    // drawWithCache redoes these size-based values only when the size or read state changes, not
    // on every frame.
    return this.drawWithCache {
        val widthHalf = size.width / 2f
        // The height value passed on is 1.25 times the full height, not half of it. For example, a
        // 300×400 card gives halfWidth 150 and height 500.
        val heightHalf = size.height * 1.25f
        // Multiplying by √2 turns the 300×400 example into scaleX ≈ 212.1 and scaleY ≈ 707.1.
        // These are the factors handed, with the unit path, to SpecialBackgroundDrawer.
        val width = widthHalf * sqrt(2.0).toFloat()
        val height = heightHalf * sqrt(2.0).toFloat()
        val shadowColor = shadowColor.copy(alpha = 0.3f)
        // onDrawBehind paints beneath the dialog content, and the shadow colour is 30% opaque
        // secondaryDark.
        onDrawBehind {
            SpecialBackgroundDrawer(
                secondaryColor = color,
                halfWidth = widthHalf,
                height = heightHalf,
                scaleX = width,
                scaleY = height,
                path = path,
                triangleColor = shadowColor,
            ).invoke(this)
        }
    }
}

/**
 * Converts degrees to radians; for example -90 gives -π/2, which maps to the unit point (0, -1),
 * straight up.
 */
private fun Float.toRadians() = (this / 180f) * PI.toFloat()

/**
 * Wraps the preview in UiTheme so the UiTheme.colors lookups have a theme to read from.
 */
@Preview
@Composable
private fun FigmaDialogPreview() = UiTheme { ComposableSingletonsFigmaDialogKt.lambda_4() }
