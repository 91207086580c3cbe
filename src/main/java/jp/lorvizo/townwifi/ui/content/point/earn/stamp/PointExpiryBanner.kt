/*
 * Shows a tappable attention banner warning that points will expire soon, but only when the number
 * of days from today to the expiry date is in the state's urgent range. That day count decides
 * whether the banner appears, is sent as screen-tracking data, and picks the message text. The
 * click handler is wrapped so that a banner button event is tracked before the caller's handler
 * runs.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.ScreenIdentifier
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenIdentifier
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.rememberToday
import jp.lorvizo.townwifi.ui.widget.trackOnClick

import org.joda.time.Days

@Composable
fun PointExpiryBanner(
        state: PointExpiryState,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        clickable: Boolean = true
) {
    val today = rememberToday()
    // Keyed on today and the expiry date, so the count is recomputed when either one changes. An
    // expiry date of tomorrow gives 1, and a past date gives a negative count.
    val diffDays by remember(today, state.expiredDate) {
        derivedStateOf { Days.daysBetween(today, state.expiredDate).days }
    }

    // Returns before any tracking or layout, so no screen-show event is recorded while the banner
    // is hidden.
    if (diffDays !in state.urgentDays) return
    // The day count is passed as the pattern extra, so show and click events can tell 0 days left
    // apart from 3.
    ProvideScreenIdentifier(
        ScreenIdentifier(
            ScreenName.POINT_EXPIRED_BANNER,
            EventExtras.Builder().pattern(diffDays).build()
        )
    ) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        Box(
                modifier = modifier
                        .shadow(elevation = 1.dp, shape = RoundedCornerShape(4.dp))
                        .background(color = UiTheme.colors.attention)
                        .clickable(enabled = clickable, onClick = trackOnClick(ButtonName.BANNER, onClick)),
                contentAlignment = Alignment.TopStart
        ) {
            Text(
                    modifier = Modifier.padding(
                            horizontal = 16.dp,
                            vertical = 8.dp
                    ),
                    text = when (diffDays) {
                        // Zero and one day have their own strings. Any other count, such as 5, is
                        // filled into the general string.
                        0 -> stringResource(R.string.point_expiry_banner_0)
                        1 -> stringResource(R.string.point_expiry_banner_1)
                        else -> stringResource(R.string.point_expiry_banner_n, diffDays)
                    },
                    style = UiTheme.typography.captionBold,
                    color = UiTheme.colors.textHighDark
            )
        }
    }
}
