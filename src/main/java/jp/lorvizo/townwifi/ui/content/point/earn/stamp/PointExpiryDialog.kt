/*
 * Shows a dialog warning that points will soon expire, or quietly dismisses when there is nothing
 * to warn about. The public composable turns a nullable PointExpiryState into a day count until
 * expiry, and renders the private overload only when that count lies in the state's urgentDays
 * range. Every other path calls onDismiss through LaunchedEffect.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.ScreenIdentifier
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenIdentifier
import jp.lorvizo.townwifi.ui.widget.rememberToday
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialog
import org.joda.time.Days
import org.joda.time.LocalDate

@Composable
fun PointExpiryDialog(
    state: PointExpiryState?,
    onDismiss: () -> Unit,
) {
    if (state == null) {
        // Dismissal runs in an effect after composition rather than during it, and is keyed on
        // Unit so it fires once.
        LaunchedEffect(Unit) { onDismiss() }
        return
    }
    val today = rememberToday()
    // Joda daysBetween counts whole days and turns negative once the date has passed; today 3/3
    // with expiry 3/5 gives 2, which falls in the default range 0..3.
    val days by remember(today, state.expiredDate) {
        derivedStateOf {
            Days.daysBetween(today, state.expiredDate).days
        }
    }
    if (state.urgentDays.contains(days)) {
        PointExpiryDialog(
            totalPoints = state.totalPoints,
            expiredDate = state.expiredDate,
            days = days,
            onDismiss = onDismiss,
        )
    } else {
        // Outside the urgent range nothing is shown
        LaunchedEffect(Unit) { onDismiss() }
    }
}

@Composable
private fun PointExpiryDialog(
    totalPoints: Int,
    expiredDate: LocalDate,
    days: Int,
    onDismiss: () -> Unit,
) {
    // The day count is attached as the pattern extra, so screen-view events tell the dialogs apart
    // by days remaining.
    ProvideScreenIdentifier(ScreenIdentifier(ScreenName.POINT_EXPIRED_DIALOG, EventExtras.Builder().pattern(days).build())) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        FigmaDialog(
            title = when (days) {
                0 -> stringResource(R.string.point_expiry_dialog_title_0)
                1 -> stringResource(R.string.point_expiry_dialog_title_1)
                else -> stringResource(R.string.point_expiry_dialog_title_n)
            },
            message = stringResource(R.string.point_expiry_dialog_message, totalPoints, expiredDate.toString("M/d")),
            image = painterResource(R.drawable.image_248x104_kuma_sleep_half),
            onClose = trackOnClick(ButtonName.DISMISS, onDismiss),
        )
    }
}
