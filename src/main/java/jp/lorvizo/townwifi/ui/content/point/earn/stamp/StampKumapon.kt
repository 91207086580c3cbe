/*
 * Lays out a stamp-card character row: a fixed 96dp image on the left and a speech bubble that
 * fills the rest of the width. The bubble shows a loader while loading and nothing when hidden or
 * in error. Otherwise it shows one random entry from speeches, picks again on resume, and falls
 * back to a default string resource when the list is empty. Its white background, a rounded
 * rectangle with a small tail pointing left toward the image, is drawn behind the content.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.paint
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.extensions.visibleIf
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.FigmaLoaderCircle
import jp.lorvizo.townwifi.ui.widgets.OnResume
import kotlin.random.Random
import kotlin.collections.randomOrNull

/** スタンプカードくまぽん */
@Composable
fun StampKumapon(
    modifier: Modifier = Modifier,
    speeches: List<String> = emptyList(),
    error: Boolean = false,
    loading: Boolean = false,
    speechVisible: Boolean = true,
) {
    // Alignment.Bottom keeps the bottoms of the image and the bubble level, so a taller bubble
    // grows upward.
    Row(
        modifier = modifier.padding(start = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Bottom,
    ) {
        StampKumaponImage()

        // weight(1f) gives the bubble all the width left after the 16dp start padding, the 96dp
        // image and the 16dp spacing.
        StampKumaponSpeech(
            speeches = speeches,
            error = error,
            loading = loading,
            visible = speechVisible,
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 8.dp),
        )
    }
}

/** スタンプカードくまぽん画像 */
@Composable
private fun StampKumaponImage(modifier: Modifier = Modifier) {
    // ContentScale.None draws the drawable at its own size, unscaled, anchored top-center in the
    // 96dp box.
    Box(
        modifier = modifier
            .size(size = 96.dp)
            .paint(
                painter = painterResource(R.drawable.point_earn_stamp_kumapon),
                alignment = Alignment.TopCenter,
                contentScale = ContentScale.None,
            ),
    )
}

/** スタンプカードくまぽんの吹き出し */
@Composable
private fun StampKumaponSpeech(
    speeches: List<String>,
    error: Boolean,
    loading: Boolean,
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    // The background is drawn before the inner padding, so it covers the padded area too. With
    // propagateMinConstraints the child gets the 68dp minimum less 32dp of vertical padding, which
    // is a 36dp minimum height.
    Box(
        modifier = modifier
            .visibleIf(visible)
            .defaultMinSize(minHeight = 68.dp)
            .drawStampKumaponSpeechBackground()
            .padding(all = 16.dp),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true,
    ) {
        // loading is checked first, so the loader appears even when error is true.
        when {
            loading -> FigmaLoaderCircle()
            !visible || error -> Unit
            else -> {
                // remember has no keys, so the first pick survives recompositions even if speeches
                // changes; only OnResume picks again. randomOrNull returns null for an empty list.
                var speech by remember {
                    mutableStateOf(speeches.randomOrNull(random = Random.Default))
                }

                // 画面が再表示された場合はランダムで選択し直す
                OnResume { speech = speeches.randomOrNull(random = Random.Default) }

                Text(
                    text = speech ?: stringResource(R.string.point_earn_stamp_kumapon_speech_default),
                    style = UiTheme.typography.caption,
                )
            }
        }
    }
}

/** スタンプカードくまぽんの吹き出し背景 */
private fun Modifier.drawStampKumaponSpeechBackground() = drawWithCache {
    // This block runs again only when the drawing size changes, so the path and stroke are reused
    // between frames.
    val bgColor = Color.White
    val radius = CornerRadius(x = 12.dp.toPx())
    val triangleApex = 2.dp.toPx() // 三角形の底辺のx座標
    // The tail's center sits 23dp above the bottom edge; at the 68dp minimum height that is y =
    // 45dp.
    val triangleHeight = size.height - 23.dp.toPx() // 三角形の中心のy座標
    val triangleWidth = 7.dp.toPx() // 三角形の底辺の長さ
    val triangleBase = 8.dp.toPx() // 底辺から先端までの長さ

    // In dp, the base runs from (2, c−3.5) to (2, c+3.5) and the tip is at (−6, c), outside the
    // left edge. Placing the base 2dp inside the rectangle hides the seam.
    val path = Path().apply {
        moveTo(x = triangleApex, y = triangleHeight - triangleWidth / 2f)
        lineTo(x = triangleApex - triangleBase, y = triangleHeight)
        lineTo(x = triangleApex, y = triangleHeight + triangleWidth / 2f)
        close()
    }
    // The 2dp round-joined stroke, in the same white, softens the tail's sharp corners.
    val stroke = Stroke(
        width = 2.dp.toPx(),
        join = StrokeJoin.Round,
    )

    // Order matters: the rectangle first, then the stroked outline to round the corners, then the
    // fill for the tail's interior.
    onDrawBehind {
        // 角丸長方形の描画
        drawRoundRect(
            color = bgColor,
            cornerRadius = radius,
        )

        // 角を丸めた枠線付き三角形の描画
        drawPath(path = path, color = bgColor, style = stroke)

        // 三角形の塗りつぶし
        drawPath(path = path, color = bgColor)
    }
}

/**
 * Renders the row with fourteen sample lines, showing one chosen at random.
 */
@Preview
@Composable
private fun StampKumaponPreview() {
    UiTheme {
        StampKumapon(
            speeches = listOf(
                "はじめまして！",
                "スタンプはどうやったら獲得できるクマ？",
                "よろしくお願いするクマ～！",
                "スタンプラリーだよ～",
                "頑張って集めるクマ～！",
                "スタンプがいっぱい集まったクマ～！",
                "パンダじゃないクマ！",
                "景品交換してみるクマよ",
                "くまぽんだクマ。",
                "いってらっしゃいクマ～！",
                "WiFiが登場しなくなる場所なんかあるクマ～？",
                "色んなお店を訪ねに行くクマ～！",
                "恥ずかしいからじっと見るなクマ",
                "遊びに行かないクマ？",
            ),
        )
    }
}
