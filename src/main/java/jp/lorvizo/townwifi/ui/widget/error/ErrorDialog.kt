/*
 * Shows an error dialog under a screen identifier built from ScreenName.POINT_ERROR_DIALOG and the
 * caller's event pattern, so the screen-show event and the dialog's clicks are tracked against it.
 * The optional ErrorButton becomes a single primary button; without one, FigmaDialog gets null for
 * its buttons.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.ScreenIdentifier
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.ProvideScreenIdentifier
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialog

/**
 * onDismissRequest defaults to onClose, so both paths run the same callback unless the caller
 * passes a separate one; both are tracked as ButtonName.DISMISS.
 */
@Composable
fun ErrorDialog(
    eventPattern: String,
    title: String,
    message: String,
    image: Painter,
    onClose: () -> Unit,
    onDismissRequest: () -> Unit = onClose,
    button: ErrorButton? = null,
) {
    ProvideScreenIdentifier(
        ScreenIdentifier(
            ScreenName.POINT_ERROR_DIALOG,
            extras = EventExtras.error(eventPattern),
        ),
    ) {
        val eventTracker = LocalEventTracker.current
        // This is called inside the ProvideScreenIdentifier block, after the dialog's identifier
        // has been provided, with the tracker read from LocalEventTracker.
        eventTracker.TrackCurrentScreenShowOnResume()

        FigmaDialog(
            title = title,
            message = message,
            image = image,
            buttons = button?.let {
                {
                    // The caller's onClick is wrapped by trackOnClick with ButtonName.PRIMARY, so
                    // the press is tracked as well as handled.
                    PrimaryButton(
                        text = it.text,
                        onClick = trackOnClick(ButtonName.PRIMARY, it.onClick),
                    )
                }
            },
            onClose = trackOnClick(ButtonName.DISMISS, onClose),
            onDismissRequest = trackOnClick(ButtonName.DISMISS, onDismissRequest),
        )
    }
}
