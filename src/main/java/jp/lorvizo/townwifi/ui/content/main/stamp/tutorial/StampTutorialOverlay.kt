/*
 * Draws the stamp tutorial layer: a dimmed backdrop with a hole around the highlighted target,
 * balloons and consumption dialog content shown according to the current step, and an optional
 * cancel button. The step only decides which pieces are visible. The position holder supplies
 * measured bounds for anchoring balloons and cutting the hole, and it also receives the video
 * button's position from the dialog content. The highlight modifier keeps one Path per bounds
 * value and animates the backdrop colour, which is drawn behind every child.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.Center
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Alignment.Companion.TopEnd
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.widget.trackOnClick

/**
 * [StampTutorialStep] を引数に取り、チュートリアルオーバーレイを表示する。
 */
@Composable
fun StampTutorialOverlay(
    step: StampTutorialStep,
    positionHolder: StampTutorialOverlayPositionHolder,
    onCancel: () -> Unit,
    onStampAcquisitionBalloonDismiss: () -> Unit,
    onStampFrameBalloonDismiss: () -> Unit,
    onConsumptionOptionBalloonDismiss: () -> Unit,
    onLadderPointBalloonDismiss: () -> Unit,
    onVideoButtonClick: () -> Unit,
    onTransactionButtonBalloonDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // With propagateMinConstraints, the overlay's minimum size is passed to each child, so the
    // children below use wrap modifiers to keep their own sizes.
    Box(
        modifier = modifier
            .highlight(step, positionHolder),
        contentAlignment = Alignment.TopCenter,
        propagateMinConstraints = true
    ) {
        // The balloon column is capped at the content width resource and centred, because the
        // propagated minimum width would otherwise stretch it across wide screens.
        Box(
            modifier = Modifier
                .wrapContentWidth(CenterHorizontally)
                .widthIn(max = dimensionResource(R.dimen.figma_content_width))
        ) {
            StampTutorialAcquisitionBalloon(
                anchor = positionHolder.firstCardItemBounds,
                visible = step.isAcquisitionBalloonVisible,
                onDismiss = onStampAcquisitionBalloonDismiss,
                modifier = Modifier.fillMaxWidth()
            )

            StampTutorialFrameBalloon(
                anchor = positionHolder.fifthCardItemBounds,
                visible = step.isFrameBalloonVisible,
                onDismiss = onStampFrameBalloonDismiss,
                modifier = Modifier.fillMaxWidth()
            )

            StampTutorialConsumeButtonBalloon(
                anchor = positionHolder.consumeButtonBounds,
                visible = step.isConsumeButtonBalloonVisible,
                modifier = Modifier.fillMaxWidth()
            )

            // This content reports the video button position back to the holder. The three
            // balloons below anchor to videoButtonBounds, so they depend on this content being
            // laid out. Children declared later draw above it.
            StampTutorialConsumptionDialogContent(
                visible = step.isConsumptionDialogVisible,
                videoButtonClickable = step.isVideoButtonClickable,
                videoButtonSquashing = step.isVideoButtonSquashing,
                onVideoButtonPositioned = positionHolder::onVideoButtonPositioned,
                onVideoButtonClick = onVideoButtonClick,
                modifier = Modifier.align(Center)
            )

            StampTutorialConsumptionOptionBalloon(
                anchor = positionHolder.videoButtonBounds,
                visible = step.isConsumptionOptionBalloonVisible,
                onDismiss = onConsumptionOptionBalloonDismiss,
                modifier = Modifier.fillMaxWidth()
            )

            StampTutorialLadderPointBalloon(
                anchor = positionHolder.videoButtonBounds,
                visible = step.isLadderPointBalloonVisible,
                onDismiss = onLadderPointBalloonDismiss,
                modifier = Modifier.fillMaxWidth()
            )
            StampTutorialVideoButtonBalloon(
                anchor = positionHolder.videoButtonBounds,
                visible = step.isVideoButtonBalloonVisible,
                modifier = Modifier.fillMaxWidth()
            )

            StampTutorialTransactionButtonBalloon(
                anchor = positionHolder.transactionButtonBounds,
                visible = step.isTransactionButtonBalloonVisible,
                onDismiss = onTransactionButtonBalloonDismiss,
                modifier = Modifier.fillMaxWidth()
            )
        }

        // The click is wrapped by trackOnClick under ButtonName.DISMISS before onCancel runs.
        // wrapContentSize(TopEnd) keeps the button small and in the corner.
        if (step.isCancellable) {
            StampTutorialCancelButton(
                onClick = trackOnClick(ButtonName.DISMISS, onCancel),
                modifier = Modifier.wrapContentSize(TopEnd).padding(top = 24.dp, end = 8.dp)
            )
        }
    }
}

/**
 * Card highlighting wins when both highlight flags are set. When the wanted bounds are not
 * measured yet, the path is null and the whole area is dimmed with no hole.
 */
@Composable
private fun Modifier.highlight(step: StampTutorialStep, positionHolder: StampTutorialOverlayPositionHolder): Modifier {
    // ハイライト対象をくり抜くための Path を取得
    val cardPath = if (step.isCardHighlighted) {
        val cardBounds = positionHolder.cardBounds
        if (cardBounds != null) {
            // The remember call is keyed on the bounds, so the Path is rebuilt only when the
            // measured rectangle changes.
            remember(cardBounds) {
                Path().apply { addRect(cardBounds) }
            }
        } else null
    } else if (step.isTransactionButtonHighlighted) {
        val transactionButtonBounds = positionHolder.transactionButtonBounds
        if (transactionButtonBounds != null) {
            remember(transactionButtonBounds) {
                Path().apply {
                    // The corner radius comes from the shorter side, so a 200 x 48 button gets
                    // radius 48 and its short ends come out rounded.
                    addRoundRect(RoundRect(transactionButtonBounds, cornerRadius = CornerRadius(transactionButtonBounds.minDimension)))
                }
            }
        } else null
    } else null

    // 背景色はアニメーションで変化させる
    val overlayBackgroundColor by animateColorAsState(
        targetValue = when (step.isOverlayBackgroundVisible) {
            // animateColorAsState fades between this colour and transparent whenever
            // isOverlayBackgroundVisible flips.
            true -> Color.Black.copy(alpha = 0.8f)
            false -> Color.Transparent
        },
        label = "OverlayBackground"
    )

    return drawBehind {
        // Drawing is skipped once the colour is fully transparent, which covers both the hidden
        // step and the end of a fade-out.
        if (overlayBackgroundColor.alpha <= 0F) return@drawBehind

        // 背景色を背景に描画
        // （ハイライト対象はくり抜き）
        if (cardPath != null) {
            // ClipOp.Difference paints everywhere except inside the path, so the highlighted card
            // or button stays undimmed under the overlay.
            withTransform(
                transformBlock = { clipPath(cardPath, ClipOp.Difference) },
                drawBlock = { drawRect(overlayBackgroundColor) }
            )
        } else drawRect(overlayBackgroundColor)
    }
}
