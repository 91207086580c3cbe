/*
 * Keeps three composable lambdas, each showing ApiErrorContent for a different ApiErrorReason with
 * an empty retry callback. Together they cover the general, upgrade-required and maintenance
 * states of the same content.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.model.error.ApiErrorReason
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

object ComposableSingletonsApiErrorContent {

    internal val lambda1: @Composable () -> Unit = @Composable {
        ApiErrorContent(
            reason = ApiErrorReason.General,
            onTryAgain = {}
        )
    }

    internal val lambda2: @Composable () -> Unit = @Composable {
        ApiErrorContent(
            reason = ApiErrorReason.UpgradeRequired,
            onTryAgain = {}
        )
    }

    /**
     * DateTime.now runs each time the lambda is composed, so the maintenance time is the current
     * instant at a fixed UTC+9 offset and changes between runs.
     */
    internal val lambda3: @Composable () -> Unit = @Composable {
        ApiErrorContent(
            reason = ApiErrorReason.UnderMaintenance(DateTime.now(DateTimeZone.forOffsetHours(9))),
            onTryAgain = {}
        )
    }
}
