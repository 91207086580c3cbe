/*
 * Stacks the points action bar over a grid of buttons that change its total. The bar and every
 * button share one remembered animation state. The buttons write new totals into it from
 * coroutines in one remembered scope, and the bar is given that same state to display.
 */
package jp.lorvizo.townwifi.ui.content.point.earn

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.SecondaryButton
import jp.lorvizo.townwifi.ui.widgets.layouts.GridColumn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * ポイント獲得アクションバーと、ポイントを操作するボタンを並べたコンテンツ
 */
@Composable
internal fun PointEarnTopActionBarContent() {
    val animationState = rememberPointEarnPointsAnimationState()
    // Tied to this composable, so coroutines started by taps are cancelled when it leaves the
    // composition.
    val scope = rememberCoroutineScope()

    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        PointEarnTopActionBar(
            pointsAnimationState = animationState,
            modifier = Modifier.padding(8.dp)
        )

        // Takes the column's spare height, pushing the button grid away from the bar toward the
        // bottom.
        Spacer(Modifier.weight(1f))

        GridColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            PrimaryButton("+1pt",
                onClick = { scope.addPoints(animationState, 1) })
            PrimaryButton("+2pt",
                onClick = { scope.addPoints(animationState, 2) })
            PrimaryButton("+3pt",
                onClick = { scope.addPoints(animationState, 3) })
            PrimaryButton("+4pt",
                onClick = { scope.addPoints(animationState, 4) })
            PrimaryButton("+5pt",
                onClick = { scope.addPoints(animationState, 5) })

            PrimaryButton("+1,000pt",
                onClick = { scope.addPoints(animationState, 1000) })

            // Resets through the same setPoints path instead of subtracting the current total.
            SecondaryButton("Clear",
                onClick = { scope.setPoints(animationState, 0) })
        }
    }
}

private fun CoroutineScope.addPoints(animationState: PointEarnPointsAnimationState, points: Int) {
    // Builds on targetPoints, with null counted as 0: a target of 5 plus the +1,000pt button gives
    // 1005.
    setPoints(animationState, (animationState.targetPoints ?: 0) + points)
}

private fun CoroutineScope.setPoints(animationState: PointEarnPointsAnimationState, points: Int) {
    // Every call starts its own coroutine, so quick successive taps each run a separate setPoints.
    launch {
        animationState.setPoints(points)
    }
}
