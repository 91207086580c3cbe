/*
 * Shows a snackbar message each time the given flow emits a transfer date, first logging a
 * screen-show event for the transfer reset screen. Collection runs inside RepeatOnLifecycle keyed
 * on the flow, and it needs a main snackbar host from the composition.
 */
package jp.lorvizo.townwifi.ui.content.point.earn

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import jp.lorvizo.townwifi.model.ScreenIdentifier
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.TrackableEvent
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.main.LocalMainSnackbarHostState
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import org.joda.time.LocalDate

@Composable
fun PointTransferOriginSnackbar(transferredDateFlow: Flow<LocalDate>) {
    // Without a main snackbar host in the composition, nothing is collected or tracked.
    val snackbarHostState = LocalMainSnackbarHostState.current ?: return
    val context = LocalContext.current
    val tracker = LocalEventTracker.current

    RepeatOnLifecycle(transferredDateFlow) {
        // Every emitted transfer date shows the snackbar once
        transferredDateFlow.collect {
            tracker.track(
                TrackableEvent.ScreenShow(
                    screenIdentifier = ScreenIdentifier(
                        name = ScreenName.TRANSFER_RESET,
                    ),
                ),
            )
            // The message text is looked up again on every emission from the current context's
            // resources.
            val message = context.getString(
                R.string.transfer_origin_snackbar_message,
            )
            snackbarHostState.showAsSerif(message)
        }
    }
}
