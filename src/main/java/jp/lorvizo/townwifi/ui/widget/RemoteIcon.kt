/*
 * Shows an image loaded asynchronously through Coil from any model, drawing a FigmaLoaderCircle
 * while the request runs and an empty rounded box in the blank color if it fails.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.FigmaLoaderCircle

/**
 * contentDescription is null, so accessibility services treat the image as decorative, and the
 * caller's modifier sizes the whole image slot.
 */
@Composable
fun RemoteIcon(
    model: Any,
    modifier: Modifier = Modifier,
    blankColor: Color = UiTheme.colors.background,
) {
    // 画像の取得に失敗した場合は角丸の余白のみを表示する
    SubcomposeAsyncImage(
        model = model,
        contentDescription = null,
        modifier = modifier,
        loading = { FigmaLoaderCircle() },
        error = {
            Box(
                modifier = Modifier.background(
                    color = blankColor,
                    shape = RoundedCornerShape(4.dp),
                )
            )
        },
    )
}
