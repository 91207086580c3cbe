/*
 * Provides the frame hint dialog and the message block it shares with StampFrameChangeDialog. The
 * hint dialog follows the same pattern as the change dialog: it names its screen, logs each show
 * on resume, and logs a dismiss click before calling onDismiss. It reuses the full-card image of
 * the increase variant.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TextButton
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialog
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialogDefaults

/**
 * Tells how the number of stamp frames on the card is decided, with a link to the blog.
 */
@Composable
fun StampFrameHintDialog(
    onBlogOpen: () -> Unit,
    onDismiss: () -> Unit,
) {
    ProvideScreenName(ScreenName.StampFrameHintDialog) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        FigmaDialog(
            title = stringResource(R.string.stamp_frame_hint_dialog_title),
            message = {
                StampFrameDialogMessage(
                    message = stringResource(R.string.stamp_frame_hint_dialog_message),
                    onBlogOpen = onBlogOpen,
                )
            },
            image = painterResource(R.drawable.image_248x104_kuma_stamp_full),
            onClose = trackOnClick(ButtonName.DISMISS, onDismiss),
        )
    }
}

/**
 * The message of a frame dialog with a link to the blog below it.
 */
@Composable
internal fun StampFrameDialogMessage(
    message: String,
    onBlogOpen: () -> Unit,
) {
    // The message and the blog link are centred one under the other; the message uses
    // FigmaDialog's standard message padding.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = message, modifier = FigmaDialogDefaults.messagePadding(Modifier))
        // Logs a ButtonName.BLOG click before calling onBlogOpen, in both dialogs that use this
        // block.
        TextButton(
            text = stringResource(R.string.stamp_dialog_blog_link),
            onClick = trackOnClick(ButtonName.BLOG, onBlogOpen),
        )
    }
}
