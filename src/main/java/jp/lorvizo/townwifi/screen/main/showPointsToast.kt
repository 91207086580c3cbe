/*
 * Records an analytics screen-show event first, then suspends while the snackbar host shows a
 * bonus message.
 */
package jp.lorvizo.townwifi.screen.main

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.resource.AString
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState
import jp.lorvizo.townwifi.util.FirebaseEventHelper

/**
 * Tracks the app-launch point toast and shows it as a bonus snackbar.
 */
internal suspend fun showPointsToast(
    snackbarHostState: FigmaSnackbarHostState,
    points: Int,
) {
    // Logged before the suspending show call, so the event does not wait on the snackbar.
    FirebaseEventHelper.trackScreenShow(ScreenName.AppLaunchPointToast)
    // The points value fills the format argument of the string resource.
    snackbarHostState.showAsBonus(
        AString.Resource(
            R.string.app_launch_points_snackbar_message,
            points,
        ),
    )
}
