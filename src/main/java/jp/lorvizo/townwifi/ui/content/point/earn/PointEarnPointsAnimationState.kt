/*
 * Holds the target point count and coordinates a button state and a balloon state when it changes,
 * so a rise in points appears in the balloon before the button updates.
 */
package jp.lorvizo.townwifi.ui.content.point.earn

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay

class PointEarnPointsAnimationState internal constructor(initialPoints: Int? = null) {
    var targetPoints by mutableStateOf<Int?>(initialPoints)
        private set
    val buttonState = PointEarnTransactionButtonAnimationState(initialPoints)
    val balloonState = PointEarnAcquisitionBalloonAnimationState()

    suspend fun setPoints(points: Int?) {
        val current = targetPoints
        targetPoints = points
        // For example, going from 50 to 80 shows 30 in the balloon, then updates the button after
        // 400 ms. A null value or a non-increase updates the button at once.
        if (points != null && current != null && points > current) {
            // 増加分をバルーンで見せてからボタンの表示を更新する
            balloonState.show(points - current)
            delay(400)
            buttonState.setPoints(points)
            balloonState.hide()
        } else {
            buttonState.setPoints(points)
            balloonState.hide()
        }
    }
}
