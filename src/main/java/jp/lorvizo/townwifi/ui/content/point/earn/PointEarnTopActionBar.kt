/*
 * Builds the row of top actions on the point-earn screen. The transaction button takes all spare
 * width, and the mission button keeps its natural size. One shared points animation state splits
 * into a button part and a balloon part, driving the transaction button and the balloon stacked
 * over it. The enabled flag turns off clicks on both buttons together.
 */
package jp.lorvizo.townwifi.ui.content.point.earn

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.BadgeValue

/**
 * 獲得画面上部のアクションバー: ポイント履歴ボタン（獲得バルーン付き）とミッションボタン。
 */
@Composable
internal fun PointEarnTopActionBar(
    pointsAnimationState: PointEarnPointsAnimationState,
    modifier: Modifier = Modifier,
    estimatedInterestRate: Double? = null,
    onTransactionOpen: () -> Unit = PointEarnTopBarEmptyAction,
    onTransactionButtonPositioned: ((LayoutCoordinates) -> Unit)? = null,
    onMissionOpen: () -> Unit = PointEarnTopBarEmptyAction,
    transactionBadgeValue: BadgeValue? = null,
    missionBadgeValue: BadgeValue? = null,
    enabled: Boolean = true,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Bottom-centred alignment stacks the balloon over the button, and the balloon draws on
        // top because it comes later.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.BottomCenter) {
            // The positioning callback is attached only when one is given; otherwise the button
            // gets an empty modifier.
            PointEarnTransactionButton(
                animationState = pointsAnimationState.buttonState,
                estimatedInterestRate = estimatedInterestRate,
                badgeValue = transactionBadgeValue,
                onClick = onTransactionOpen,
                modifier = onTransactionButtonPositioned?.let { Modifier.onGloballyPositioned(it) } ?: Modifier,
                clickable = enabled,
            )
            PointEarnAcquisitionBalloon(animationState = pointsAnimationState.balloonState)
        }
        PointEarnMissionButton(badgeValue = missionBadgeValue, onClick = onMissionOpen, clickable = enabled)
    }
}
