/*
 * Draws the screen's top app bar, titled with the point_spend_history_title string resource and
 * using the navigation given at construction.
 */
package jp.lorvizo.townwifi.ui.content.point.spend.history

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import kotlin.jvm.internal.Lambda

/** Top app bar showing the point spend history title. */
internal class PointSpendHistoryTopBarLambda(
    private val navigation: TopAppBarNavigation,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing is passed at call time, so skipping rests on the changed bits alone. When the
        // masked value is 2 and the composer is skipping, the bar keeps its previous output and
        // navigation is not read again.
        if ((changed and 0xB == 2) && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(313524157, changed, -1, "jp.lorvizo.townwifi.ui.content.point.spend.history.PointSpendHistoryContent.<anonymous>.<anonymous> (PointSpendHistoryContent.kt:75)")
        }
        TopAppBar(
            title = stringResource(R.string.point_spend_history_title, composer, 0),
            navigation = navigation,
            null,
            null,
            composer = composer,
            changed = 0,
            mask0 = 12,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
