/*
 * Renders the inner content of a snackbar in three styles: centered text alone, text beside a bear
 * image, and text beside a bear-with-coin image. The two image styles share one layout: a Row as
 * wide as its widest intrinsic content, a weighted text centered vertically, and an image pinned
 * to the bottom edge. They differ only in padding, gap and drawable.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * シンプルテキストのみ。
 * テキストは中央寄せ。
 */
@Composable
fun FigmaSimpleSnackbarContent(
    message: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so this padding sits inside any size or background the
    // caller sets.
    Text(
        text = message,
        modifier = modifier.padding(horizontal = 16.dp, vertical = 4.dp),
        textAlign = TextAlign.Center,
    )
}

/**
 * テキスト + くまが両手を上げる画像。
 *
 * 入力: [message] — 縦方向中央に配置するテキスト。
 */
@Composable
fun FigmaSerifSnackbarContent(
    message: String,
    modifier: Modifier = Modifier,
) {
    // IntrinsicSize.Max makes the row hug its content rather than fill the available width, and
    // that measured width is what the weighted text shares with the image.
    Row(
        modifier =
            modifier
                .width(IntrinsicSize.Max)
                .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Overrides the row's Top alignment, so a short message sits at mid-height beside the
        // taller image.
        Text(
            text = message,
            modifier =
                Modifier
                    .weight(1f)
                    .padding(vertical = 8.dp)
                    .align(Alignment.CenterVertically),
        )
        // The image sits on the row's bottom edge, and the top padding keeps at least 8 dp of
        // space above it.
        Image(
            painter = painterResource(R.drawable.img_kuma_raise_both_hands),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Bottom)
                .padding(top = 8.dp),
        )
    }
}

/**
 * 報酬獲得系: テキスト + くまが片手を上げるコイン背景の画像 (img_kuma_raise_hand_bg_coin)。
 */
@Composable
fun FigmaBonusSnackbarContent(
    message: String,
    modifier: Modifier = Modifier,
) {
    // Unlike the serif layout, there is no end padding or spacing, so the coin image reaches the
    // right edge and sits flush against the text.
    Row(
        modifier =
            modifier
                .width(IntrinsicSize.Max)
                .padding(start = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = message,
            modifier =
                Modifier
                    .weight(1f)
                    .padding(vertical = 8.dp)
                    .align(Alignment.CenterVertically),
        )
        Image(
            painter = painterResource(R.drawable.img_kuma_raise_hand_bg_coin),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Bottom),
        )
    }
}

// ── Previews ──────────────────────────────────────────────────────────────

@Preview(showSystemUi = true)
@Composable
private fun FigmaSnackbarContentPreview() {
    UiTheme {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            FigmaSimpleSnackbarContent("Cancel selling")
            FigmaSerifSnackbarContent("アイテム args:17(author: Sample User)を受け取りました")
            FigmaBonusSnackbarContent("金券を申請しました")
        }
    }
}
