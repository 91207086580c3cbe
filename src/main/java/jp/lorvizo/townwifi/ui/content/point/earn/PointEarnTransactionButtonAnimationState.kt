/*
 * Animates the points counter and a coin effect on the earn-transaction button. setPoints drives a
 * linear Animatable from 0 to 1. On each frame, AnimationData turns that progress into a
 * counted-up points value and the current coin's alpha and upward offset, which are copied into
 * Compose state.
 */
package jp.lorvizo.townwifi.ui.content.point.earn

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import kotlin.math.roundToInt

class PointEarnTransactionButtonAnimationState(
    initialPoints: Int? = null,
) {
    private data class AnimationData(
        val initialPoints: Int,
        val newPoints: Int,
    ) {
        val gotPoints = newPoints - initialPoints
        /**
         * One coin per point gained, clamped to 1..5. A gain of 12 shows 5 coins for 800 ms.
         */
        val numberOfCoins = gotPoints.coerceIn(1, 5)
        val duration = numberOfCoins * 160

        var points = initialPoints
        var coinAlpha = 0f
        var coinOffsetY = 0.dp

        fun invalidate(value: Float) {
            points = initialPoints + ((newPoints - initialPoints) * value).roundToInt()
            // Progress of the coin currently being shown, in 0..1
            val d = (numberOfCoins * value)
            // For example, 3 coins at value 0.5 give d = 1.5, so s = 0.5, alpha 1 and offset
            // -10dp.
            val s = d - d.toInt()
            coinAlpha = (s * 2).coerceIn(0f, 1f)
            coinOffsetY = (1f - s) * -20.dp
        }
    }

    private val animatable = Animatable(0f)

    var targetPoints by mutableStateOf(initialPoints)
        private set

    var points by mutableStateOf(initialPoints)
        internal set

    var coinAlpha by mutableFloatStateOf(0f)
        internal set

    var coinOffsetY by mutableStateOf(0.dp)
        private set

    suspend fun setPoints(newPoints: Int?) {
        targetPoints = newPoints
        // Snapping stops any running animation, so the points read next is the interrupted mid
        // value and becomes the new start.
        animatable.snapTo(0f)
        val currentPoints = points
        // Null on either side, or no increase, jumps straight to the target without coins.
        if (newPoints == null || currentPoints == null || newPoints <= currentPoints) {
            points = newPoints
            coinAlpha = 0f
            coinOffsetY = 0.dp
            return
        }

        val data = AnimationData(currentPoints, newPoints)
        animatable.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = data.duration, easing = LinearEasing)
        ) {
            data.invalidate(value)
            points = data.points
            coinAlpha = data.coinAlpha
            coinOffsetY = data.coinOffsetY
        }
        points = newPoints
        coinAlpha = 0f
    }
}
