/*
 * Shows one dialog in two variants chosen by isIncreased, which picks the screen name, title,
 * message and image together. The dialog is reported under that screen name each time it resumes.
 * The close button logs a dismiss click before calling onDismiss.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialog

/**
 * Tells that the number of stamp frames on the card went up ([isIncreased]) or down, with a link
 * to the blog.
 */
@Composable
fun StampFrameChangeDialog(
    isIncreased: Boolean,
    onBlogOpen: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The screen name is provided around the dialog, so the show event logged inside it belongs to
    // the chosen variant.
    ProvideScreenName(
        if (isIncreased) ScreenName.StampFrameIncreaseDialog else ScreenName.StampFrameDecreaseDialog
    ) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        // Closing is wired only through onClose, which logs ButtonName.DISMISS first; the blog
        // link lives inside the message block.
        FigmaDialog(
            title = stringResource(
                if (isIncreased) R.string.stamp_frame_increase_dialog_title
                else R.string.stamp_frame_decrease_dialog_title
            ),
            message = {
                StampFrameDialogMessage(
                    message = stringResource(
                        if (isIncreased) R.string.stamp_frame_increase_dialog_message
                        else R.string.stamp_frame_decrease_dialog_message
                    ),
                    onBlogOpen = onBlogOpen,
                )
            },
            image = painterResource(
                if (isIncreased) R.drawable.image_248x104_kuma_stamp_full
                else R.drawable.image_248x104_kuma_sleep_half
            ),
            onClose = trackOnClick(ButtonName.DISMISS, onDismiss),
        )
    }
}
