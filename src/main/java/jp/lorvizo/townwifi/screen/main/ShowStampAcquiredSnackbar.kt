/*
 * Logs a screen-show event for the stamp point toast, then shows a bonus-style snackbar whose
 * message is formatted with the stamp count first and the acquired points second.
 */
package jp.lorvizo.townwifi.screen.main

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.StampAcquisitionPointResult
import jp.lorvizo.townwifi.ui.resource.AString
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState
import jp.lorvizo.townwifi.util.FirebaseEventHelper

internal suspend fun showStampAcquiredSnackbar(
    snackbarHostState: FigmaSnackbarHostState,
    result: StampAcquisitionPointResult
) {
    // The event is logged before the snackbar is requested.
    FirebaseEventHelper.trackScreenShow(ScreenName.StampGetPointToast)
    // 獲得ポイントのスナックバーを表示
    snackbarHostState.showAsBonus(
        AString.Resource(
            R.string.stamp_acquisition_point_snackbar_message,
            result.stampCount,
            result.acquiredPoints
        )
    )
}
