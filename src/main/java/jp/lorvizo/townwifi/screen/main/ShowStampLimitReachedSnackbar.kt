/*
 * Logs a screen-show event for the limit-reached toast, then shows a snackbar with a fixed
 * message, using plain show instead of the bonus style that point messages use.
 */
package jp.lorvizo.townwifi.screen.main

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.resource.AString
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState
import jp.lorvizo.townwifi.util.FirebaseEventHelper

internal suspend fun showStampLimitReachedSnackbar(snackbarHostState: FigmaSnackbarHostState) {
    FirebaseEventHelper.trackScreenShow(ScreenName.StampGetPointLimitReachedToast)
    // 上限到達スナックバーを表示
    snackbarHostState.show(
        AString.Resource(R.string.stamp_acquisition_point_limit_reached_snackbar_message)
    )
}
