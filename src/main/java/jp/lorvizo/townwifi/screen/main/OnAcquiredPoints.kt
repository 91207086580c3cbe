/*
 * Launches a coroutine in the receiver scope that shows a bonus-style snackbar with the quiz bonus
 * message, formatted with the earned points.
 */
package jp.lorvizo.townwifi.screen.main

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.ui.resource.AString
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.onAcquiredPoints(snackbarHostState: FigmaSnackbarHostState, points: Int) {
    launch {
        snackbarHostState.showAsBonus(
            AString.Resource(R.string.screen_quiz_bonus_earned_message, points)
        )
    }
}
