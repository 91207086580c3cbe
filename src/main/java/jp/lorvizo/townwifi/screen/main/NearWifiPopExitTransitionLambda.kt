/*
 * Supplies the near-wifi tab's exit animation when it is popped off the back stack.
 */
package jp.lorvizo.townwifi.screen.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import jp.lorvizo.townwifi.ui.transition.tabPopExitTransition

internal object NearWifiPopExitTransitionLambda : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition {
        // The scope is ignored, so the result is the same shared pop-exit animation for every pop.
        return tabPopExitTransition()
    }
}
