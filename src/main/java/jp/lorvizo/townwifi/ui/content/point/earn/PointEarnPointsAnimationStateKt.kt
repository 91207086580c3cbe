/*
 * Creates a PointEarnPointsAnimationState that survives recreation by saving only targetPoints.
 */
@file:JvmName("PointEarnPointsAnimationStateKt")

package jp.lorvizo.townwifi.ui.content.point.earn

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable

@Composable
fun rememberPointEarnPointsAnimationState(): PointEarnPointsAnimationState =
    rememberSaveable(
        saver = Saver<PointEarnPointsAnimationState, Int>(
            save = { it.targetPoints },
            restore = { PointEarnPointsAnimationState(it) }
        )
    ) {
        PointEarnPointsAnimationState()
    }
