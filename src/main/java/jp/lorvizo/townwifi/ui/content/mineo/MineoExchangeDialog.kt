/*
 * Asks the user to confirm a points-to-packets exchange and reports the dialog as its own screen,
 * tagged with the packet size. Title, message and screen extras all come from the same
 * MineoExchangePoints value. The primary button logs a ButtonName.PRIMARY click before calling
 * onExchange. Nothing here closes the dialog after the exchange, so hiding it is up to the caller.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.MineoExchangePoints
import jp.lorvizo.townwifi.model.ScreenIdentifier
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.ProvideScreenIdentifier
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialog

/**
 * Asks before exchanging points for mineo packets. The interest note shows only while point interest
 * runs; an outside tap or back dismisses without exchanging.
 */
@Composable
fun MineoExchangeDialog(
    points: MineoExchangePoints,
    isPointInterestEnabled: Boolean,
    onExchange: () -> Unit,
    onDismiss: () -> Unit,
) = ProvideScreenIdentifier(
    screenIdentifier = ScreenIdentifier(
        name = ScreenName.MINEO_EXCHANGE_DIALOG,
        extras = EventExtras.pattern(points.displayPacketSize),
    )
) {
    // Logs a show of the screen identifier provided above on each resume, not only on first
    // composition.
    LocalEventTracker.current.TrackCurrentScreenShowOnResume()

    // The dismiss request is passed straight to onDismiss with no tracked click; only the exchange
    // button is logged.
    FigmaDialog(
        title = stringResource(R.string.mineo_exchange_dialog_title, points.displayPacketSize),
        message = {
            Text(
                text = stringResource(R.string.mineo_exchange_dialog_message, points.exchangePoints),
                style = UiTheme.typography.body2,
            )
            if (isPointInterestEnabled) {
                // Caption style and medium text colour set the interest notice apart from the main
                // message above it.
                Text(
                    text = stringResource(R.string.mineo_exchange_dialog_point_interest_notice),
                    style = UiTheme.typography.caption,
                    color = UiTheme.colors.textMedium,
                )
            }
        },
        image = painterResource(R.drawable.image_248x104_coins_5),
        buttons = {
            PrimaryButton(
                text = stringResource(R.string.mineo_main_exchange_button),
                modifier = Modifier.fillMaxWidth(),
                onClick = trackOnClick(ButtonName.PRIMARY, onExchange),
            )
        },
        onDismissRequest = onDismiss,
    )
}
