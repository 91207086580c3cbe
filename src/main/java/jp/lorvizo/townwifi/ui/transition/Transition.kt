/*
 * Builds the Compose enter and exit animations for screen and tab changes, all timed by one shared
 * 150 ms tween. Forward screen navigation fades the new screen in while sliding it from the right,
 * while the old one only fades out. Going back fades the revealed screen in and slides the leaving
 * one out to the right. Tabs only cross-fade, and their pop variants reuse the forward ones.
 */
package jp.lorvizo.townwifi.ui.transition

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween

// 画面の遷移アニメーションの値定義
private const val TransitionDuration = 150
/**
 * Values are milliseconds for tween and all alias TransitionDuration, so changing that one
 * constant retimes every transition.
 */
private const val NavEnterTransitionDuration = TransitionDuration
private const val NavExitTransitionDuration = TransitionDuration
private const val TabEnterTransitionDuration = TransitionDuration
private const val TabExitTransitionDuration = TransitionDuration

/**
 * The + runs fade and slide together; the lambda turns full width into the start offset, e.g. 1080
 * px wide starts 540 px right.
 */
fun navEnterTransition(): EnterTransition {
    // Fades in while sliding in from half the width on the right
    return fadeIn(animationSpec = tween(NavEnterTransitionDuration)) +
        slideInHorizontally(animationSpec = tween(NavEnterTransitionDuration)) { it / 2 }
}

fun navExitTransition(): ExitTransition {
    return fadeOut(animationSpec = tween(NavExitTransitionDuration))
}

fun navPopEnterTransition(): EnterTransition {
    return fadeIn(animationSpec = tween(NavEnterTransitionDuration))
}

fun navPopExitTransition(): ExitTransition {
    // Fades out while sliding out by half the width to the right
    return fadeOut(animationSpec = tween(NavExitTransitionDuration)) +
        slideOutHorizontally(animationSpec = tween(NavExitTransitionDuration)) { it / 2 }
}

/**
 * Delegates so going back between tabs looks the same as switching forward.
 */
fun tabPopEnterTransition(): EnterTransition {
    return tabEnterTransition()
}

fun tabPopExitTransition(): ExitTransition {
    return tabExitTransition()
}

fun tabEnterTransition(): EnterTransition {
    return fadeIn(animationSpec = tween(TabEnterTransitionDuration))
}

fun tabExitTransition(): ExitTransition {
    return fadeOut(animationSpec = tween(TabExitTransitionDuration))
}
