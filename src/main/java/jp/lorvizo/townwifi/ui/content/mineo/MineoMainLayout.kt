/*
 * Lays out a screen over a patterned backdrop: the outer Box is painted with a theme color and
 * then the tiled image drawn by drawMineoMainBackground. FigmaLayout is drawn on top with a
 * transparent background so the pattern stays visible, and all other arguments are passed through
 * unchanged.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState

@Composable
fun MineoMainLayout(
    modifier: Modifier = Modifier,
    snackbarHostState: FigmaSnackbarHostState? = null,
    loading: Boolean = false,
    bottom: @Composable (() -> Unit)? = null,
    content: @Composable (PaddingValues) -> Unit = {}
) {

    Box(
        modifier = modifier
            .background(UiTheme.colors.background)
            .drawMineoMainBackground(),
        contentAlignment = Alignment.TopStart
    ) {
        // Transparent is needed here; an opaque color would hide the tiled pattern drawn by the
        // Box modifier.
        FigmaLayout(
            backgroundColor = Color.Transparent,
            snackbarHostState = snackbarHostState,
            loading = loading,
            bottom = bottom,
            content = content
        )
    }

}

@Composable
private fun Modifier.drawMineoMainBackground(): Modifier {
    val context = LocalContext.current
    // checkNotNull throws IllegalStateException if the drawable cannot be loaded, instead of
    // drawing nothing.
    val image = checkNotNull(
        ResourcesCompat.getDrawable(
            context.resources, R.drawable.mineo_background, null
        )
    )
    val bitmap = image.toBitmap().asImageBitmap()
    val paint = Paint().asFrameworkPaint().apply {
        isAntiAlias = true
        // Repeated on both axes tiles the bitmap endlessly, so the paint has no edges wherever it
        // is drawn.
        shader = ImageShader(bitmap, TileMode.Repeated, TileMode.Repeated)
    }
    return background(UiTheme.colors.frame)
        .drawBehind {
            // Fill the area with the tiled image, rotated around the center.
            with(drawContext) {
                val center = center

                // save and restore keep the rotation from carrying over to anything drawn after
                // this block.
                canvas.save()
                transform.rotate(
                    degrees = -25f,
                    pivot = center,
                )
                // drawPaint fills the whole clip no matter what the transform is, so only the
                // pattern turns by -25 degrees and no corners are left bare.
                canvas.nativeCanvas.drawPaint(paint)
                canvas.restore()
            }
        }
}

/**
 * The preview wraps the layout in UiTheme, since the layout reads UiTheme colors.
 */
@Preview(showSystemUi = true)
@Composable
private fun MineoMainLayoutPreview() {
    UiTheme {
        MineoMainLayout()
    }
}
