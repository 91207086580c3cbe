/*
 * Holds three reusable composable lambdas for stamp check-in: two 16 dp icons and a sample
 * StampCheckInContent render.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.StampCheckIn
import jp.lorvizo.townwifi.model.StampCheckInStatus
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Icon
import jp.lorvizo.townwifi.ui.widgets.icons.Error
import jp.lorvizo.townwifi.ui.widgets.icons.FigmaIcons
import org.joda.time.DateTime

object ComposableSingletonsStampCheckInContentKt {
    /**
     * The null contentDescription keeps this icon silent to accessibility services.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            imageVector = FigmaIcons.Error.imageVector,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
    }

    /**
     * Uses the same 16 dp size as the error icon.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_location),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
    }

    /**
     * Builds a loaded check-in for a fixed district with a LocalityLimited status taken from the
     * current time, so each composition sees a new time; every callback does nothing.
     */
    internal val lambda_3: @Composable () -> Unit = {
        val now = DateTime.now()
        val status = StampCheckInStatus.LocalityLimited(now)

        StampCheckInContent(
            StampCheckInUiState(StampCheckIn.Loaded("渋谷区", status)),
            onCheckInRetry = {},
            onHeavyClick = {},
            onMiddleClick = {},
            onLightClick = {},
            onConsumeClick = {},
            onUnSelect = {},
        )
    }
}
