/*
 * Renders the stamp consumption tutorial dialog card, fading it in and out through an alpha
 * animated from visible. The caller owns all tutorial state. It decides whether the video button
 * can be clicked or squashed, receives that button's layout coordinates through
 * onVideoButtonPositioned, and handles its click. The secondary button is always disabled, with an
 * empty click handler.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.PointDialogPrimaryButton
import jp.lorvizo.townwifi.ui.widget.PointDialogSecondaryButton

/**
 * スタンプ消費チュートリアルのダイアログのコンテンツ
 *
 * @param videoButtonClickable 動画ボタンのクリック可否
 * @param videoButtonSquashing 動画ボタンのシュッとさせる操作
 * @param onVideoButtonPositioned 動画ボタンの座標情報
 * @param onVideoButtonClick 動画ボタンのクリック
 * @param visible 表示可否
 * @param modifier Modifier
 */
@Composable
fun StampTutorialConsumptionDialogContent(
    videoButtonClickable: Boolean,
    videoButtonSquashing: Boolean,
    onVideoButtonPositioned: (LayoutCoordinates) -> Unit,
    onVideoButtonClick: () -> Unit,
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    // MEMO：ダイアログのフェードイン・アウト
    val alpha: Float by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        label = "StampTutorialConsumptionDialogContent"
    )

    // 完全に透明なときは何も表示しない
    if (alpha == 0f) {
        // On first composition animateFloatAsState starts at its target, so visible false shows
        // nothing and visible true appears without a fade-in. Later, when visible turns false, the
        // card stays composed while alpha falls toward 0. Only at exactly 0 does it stop emitting,
        // and then onVideoButtonPositioned is no longer called.
        return
    }

    // Modifier order matters: the outer 8dp padding sits outside the rounded background, alpha
    // fades both background and content, and the later paddings inset the content inside the
    // background.
    Column(
        modifier = modifier
            .padding(horizontal = 8.dp)
            .alpha(alpha = alpha)
            .background(color = UiTheme.colors.primaryExPale, shape = RoundedCornerShape(4.dp))
            .padding(top = 48.dp, bottom = 24.dp)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.stamp_consumption_dialog_title),
            textAlign = TextAlign.Center,
            style = UiTheme.typography.h6Bold
        )

        // The single argument to defaultMinSize is minWidth, so the block is at least 300dp wide
        // and exactly 150dp tall.
        Box(
            modifier = Modifier
                .defaultMinSize(300.dp)
                .height(150.dp)
                .background(UiTheme.colors.frame) // MEMO：動画の代替
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // onGloballyPositioned comes after fillMaxWidth, so the callback gets the full-width
            // button bounds each time its layout position changes.
            PointDialogPrimaryButton(
                points = VideoPoints,
                onClick = onVideoButtonClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned(onVideoButtonPositioned),
                clickable = videoButtonClickable,
                squashing = videoButtonSquashing,
            )

            // Because clickable is false and onClick does nothing, this button never reacts and
            // only displays its label.
            PointDialogSecondaryButton(
                onClick = { },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                clickable = false
            ) {
                Text(text = stringResource(id = R.string.g_recommend_title))
            }
        }
    }
}

/**
 * Uses visible true, so the card renders at full opacity right away.
 */
@Composable
@Preview
private fun StampTutorialConsumptionDialogContentPreview() {
    UiTheme {
        StampTutorialConsumptionDialogContent(
            videoButtonClickable = true,
            videoButtonSquashing = false,
            onVideoButtonPositioned = { },
            onVideoButtonClick = { },
            visible = true,
        )
    }
}
