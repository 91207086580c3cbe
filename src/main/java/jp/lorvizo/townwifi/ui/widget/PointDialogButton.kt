/*
 * Builds the pill-shaped buttons of the points dialog in Compose. The public primary button lays
 * out an icon, an optional prefix above a points label, and an arrow. It passes one
 * MutableInteractionSource to both the clickable and animateSquashedAsState, so pressing the
 * button stops the squash pulse. The private overload supplies the theme text style and color,
 * click handling, the shadow-or-offset modifier and the layered background. The secondary button
 * reuses the shadow modifier with a circle clip and a plain background.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.LocalTextStyle
import kotlinx.coroutines.delay

@Composable
fun PointDialogPrimaryButton(
    points: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    prefix: @Composable (() -> Unit)? = {},
    clickable: Boolean = true,
    squashing: Boolean = false,
) {
    // One source feeds both the pulse and the clickable; with separate instances, pressing would
    // not halt the pulse.
    val source = remember { MutableInteractionSource() }
    val squashed = animateSquashedAsState(squashing, source)
    PointDialogPrimaryButton(
        onClick = onClick,
        modifier = modifier,
        source = source,
        clickable = clickable,
        squashed = squashed.value,
    ) {
        Image(
            painter = painterResource(id = R.drawable.video_button_icon),
            contentDescription = null,
        )
        // weight(1f) gives the text column all the width left over by the two fixed-size icons, so
        // the label stays centered between them.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null prefix adds nothing, and so does the default empty lambda.
            prefix?.invoke()
            Text(
                text = stringResource(id = R.string.point_dialog_button_points, points),
                textAlign = TextAlign.Center,
                style = UiTheme.typography.subtitle1Bold,
            )
        }
        Image(
            modifier = Modifier.padding(start = 4.dp, end = 8.dp),
            painter = painterResource(id = R.drawable.ic_next),
            contentDescription = null,
        )
    }
}

@Composable
private fun animateSquashedAsState(
    squashed: Boolean,
    source: InteractionSource,
): State<Boolean> {
    // Keeps the result across recompositions, and only the effects below write it, so the first
    // frame always reads false.
    val isSquashed = remember { mutableStateOf(false) }
    if (!squashed) {
        // Writing in SideEffect happens only after the composition commits, so turning squashing
        // off resets the button to unsquashed.
        SideEffect {
            isSquashed.value = false
        }
    } else {
        // collectIsPressedAsState recomposes on press and release, which moves control between
        // this branch and the pulsing one.
        if (source.collectIsPressedAsState().value) {
            SideEffect {
                isSquashed.value = false
            }
        } else {
            // Toggle the squashed state every 800ms while the button is not pressed
            LaunchedEffect(Unit) {
                // The effect is keyed on Unit but lives only while this branch is composed. A
                // press or squashing=false drops it and cancels the loop, and coming back restarts
                // it at true: true at 0 ms, false at 800, true at 1600.
                isSquashed.value = true
                delay(800)
                while (true) {
                    isSquashed.value = !isSquashed.value
                    delay(800)
                }
            }
        }
    }
    return isSquashed
}

@Composable
private fun PointDialogPrimaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    clickable: Boolean = true,
    squashed: Boolean = false,
    content: @Composable RowScope.() -> Unit,
) {
    // Content lambdas read these locals, so a plain Text inside gets centered subtitle1Bold in
    // textHighDark without being passed a style.
    CompositionLocalProvider(
        LocalTextStyle provides UiTheme.typography.subtitle1Bold.copy(textAlign = TextAlign.Center),
        LocalContentColor provides UiTheme.colors.textHighDark,
    ) {
        // Order matters here. clickable is outermost, so its touch bounds and BounceIndication
        // cover the whole row and are not moved by the squash offset applied inside it. The shadow
        // comes before the background so the background paints over it, and padding sits inside
        // the 64dp minimum height.
        Row(
            modifier = modifier
                .clickable(
                    interactionSource = source,
                    indication = BounceIndication,
                    enabled = clickable,
                    onClick = onClick,
                )
                .drawPointDialogButtonShadow(squashed = squashed)
                .drawPointDialogPrimaryButtonBackground()
                .defaultMinSize(minHeight = 64.dp)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}

@Preview
@Composable
private fun PointDialogPrimaryButtonPreview() {
    UiTheme {
        PointDialogPrimaryButton(
            modifier = Modifier.padding(16.dp),
            prefix = { Text("テキスト", fontSize = 12.sp) },
            points = 100,
            onClick = {},
        )
    }
}

@Composable
fun PointDialogSecondaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    clickable: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    CompositionLocalProvider(
        LocalTextStyle provides UiTheme.typography.caption.copy(textAlign = TextAlign.Center),
        LocalContentColor provides UiTheme.colors.primary,
    ) {
        // The shadow sits outside the clip, so the circle clip does not cut it off. clickable
        // comes after the clip, which keeps its ripple inside the circle shape. No squashed
        // argument is passed, so this button always draws a shadow.
        Row(
            modifier = modifier
                .drawPointDialogButtonShadow()
                .clip(CircleShape)
                .clickable(enabled = clickable, onClick = onClick)
                .background(UiTheme.colors.background)
                .defaultMinSize(minHeight = 42.dp)
                .padding(8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            content = content
        )
    }
}

@Preview
@Composable
private fun PointDialogSecondaryButtonPreview() {
    UiTheme {
        PointDialogSecondaryButton(
            modifier = Modifier.padding(16.dp),
            onClick = {},
        ) {
            Text("Primary button")
        }
    }
}

@Composable
private fun Modifier.drawPointDialogPrimaryButtonBackground(): Modifier {
    // These colors are read at composition, but the remembered gradient below keeps the values
    // from its first composition.
    val color = UiTheme.colors.primary
    val backgroundColor = UiTheme.colors.primaryPale
    val backgroundGradient = remember {
        // The gradient runs vertically, and the infinite end resolves to the drawn height. It goes
        // from pale at the top to 90% primary at a quarter, full primary at half and 90% again at
        // three quarters, then holds that last color to the bottom.
        Brush.linearGradient(
            0f to backgroundColor,
            0.25f to color.copy(alpha = 0.9f),
            0.5f to color,
            0.75f to color.copy(alpha = 0.9f),
            start = Offset.Zero,
            end = Offset(0f, Float.POSITIVE_INFINITY),
        )
    }
    val context = LocalContext.current
    // Keyed on context, the tile drawable is turned into a bitmap once rather than on every
    // recomposition. Repeated mode in both axes tiles it across the whole pill.
    val backgroundTileShader = remember(context) {
        ShaderBrush(
            ImageShader(
                AppCompatResources.getDrawable(context, R.drawable.video_button_background_tile)!!
                    .toBitmap()
                    .asImageBitmap(),
                TileMode.Repeated,
                TileMode.Repeated,
            )
        )
    }
    // drawWithCache reruns this block only when the size changes, and onDrawBehind paints beneath
    // the row's content.
    return drawWithCache {
        // Half the height makes both ends fully round, for example radius 32 px for a 64 px tall
        // button.
        val radius = CornerRadius(size.height / 2)
        // The outline is inset 3dp on every side. At density 1, a 300×64 button gives a 294×58
        // rect at (3,3), with the outer radius reused.
        val strokeOffset = Offset(3.dp.toPx(), 3.dp.toPx())
        val strokeSize = Size(
            width = size.width - strokeOffset.x * 2,
            height = size.height - strokeOffset.y * 2,
        )
        val stroke = Stroke(width = 2.dp.toPx())
        onDrawBehind {
            // Layers paint in this order: gradient, then the tile pattern over it, then the
            // outline on top.
            drawRoundRect(
                brush = backgroundGradient,
                size = size,
                cornerRadius = radius,
            )
            drawRoundRect(
                brush = backgroundTileShader,
                size = size,
                cornerRadius = radius,
            )
            drawRoundRect(
                color = color,
                topLeft = strokeOffset,
                size = strokeSize,
                cornerRadius = radius,
                style = stroke,
            )
        }
    }
}

@Composable
private fun Modifier.drawPointDialogButtonShadow(squashed: Boolean = false): Modifier {
    val offset = DpOffset(0.dp, 3.dp)
    // When squashed, no shadow is drawn; everything inside is shifted down by the shadow's 3dp, so
    // the pill appears pressed into where the shadow was.
    return if (squashed) {
        offset(x = offset.x, y = offset.y)
    } else {
        val color = UiTheme.colors.primary.copy(alpha = 0.4f)
        // When not squashed, this draws a full-size copy of the pill 3dp lower at 40% alpha. The
        // background drawn later covers it, leaving only a 3dp band visible below.
        drawBehind {
            drawRoundRect(
                color = color,
                topLeft = Offset(0f, offset.y.toPx()),
                size = size,
                cornerRadius = CornerRadius(size.height / 2f),
            )
        }
    }
}
