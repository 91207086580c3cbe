/*
 * Shows the stamp tap reward dialog with an MREC ad slot, titled with the points from the UI
 * state. It runs inside the STAMP_TAP_DIALOG screen name, so the screen view and the dismiss click
 * are tracked against that screen.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widget.dialog.PointMrecDialog

@Composable
fun StampTapDialog(
    uiState: StampTapDialogUiState,
    mrecAd: @Composable () -> Unit,
    onDismiss: () -> Unit,
) {
    ProvideScreenName(screenName = ScreenName.STAMP_TAP_DIALOG) {
        // The event is logged each time the dialog resumes, under the screen name provided above.
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        // The uiState points fill the title format, while the image is a fixed drawable that does
        // not depend on them.
        PointMrecDialog(
            title = stringResource(R.string.stamp_tap_dialog_title, uiState.points),
            image = painterResource(R.drawable.image_248x104_tap_3point),
            mrecAd = mrecAd,
            onClose = trackOnClick(ButtonName.DISMISS, onDismiss),
        )
    }
}

@Preview
@Composable
private fun StampTapDialogPreview() {
    UiTheme {
        // The preview uses sample data: three points and no next stamp.
        StampTapDialog(
            uiState = StampTapDialogUiState(id = 1, points = 3, nextStampId = null),
            mrecAd = {},
            onDismiss = {},
        )
    }
}
