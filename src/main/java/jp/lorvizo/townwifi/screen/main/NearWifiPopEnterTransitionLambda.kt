/*
 * Supplies the near-wifi tab's enter animation when it is shown again by popping the back stack.
 */
package jp.lorvizo.townwifi.screen.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import jp.lorvizo.townwifi.ui.transition.tabPopEnterTransition

internal object NearWifiPopEnterTransitionLambda : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition {
        // The scope is ignored, so the same shared pop-enter animation is used whichever entry was
        // popped.
        return tabPopEnterTransition()
    }
}
