/*
 * Holds one reassignable composable lambda that renders PointEarnHistoryDetail at full width from
 * a fixed PointEarnHistory. The history's date comes from LocalDate.now(), so the date shown
 * changes with the day it runs.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.history

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.model.PointEarnHistory
import jp.lorvizo.townwifi.model.PointEarnHistoryItem
import org.joda.time.LocalDate

object `ComposableSingletons$PointEarnHistoryDetailKt` {
    /**
     * The three items carry diffs of 45, 1000 and -5000, so the detail receives both positive and
     * negative entries.
     */
    @Suppress("ktlint:standard:property-naming")
    internal var `lambda-1`: @Composable () -> Unit = {
        PointEarnHistoryDetail(
            modifier = Modifier.fillMaxWidth(),
            history = PointEarnHistory(
                diffTotal = 1045,
                date = LocalDate.now(),
                list = listOf(
                    PointEarnHistoryItem(name = "WiFiポイント", diff = 45),
                    PointEarnHistoryItem(name = "キャンペーン", diff = 1000),
                    PointEarnHistoryItem(name = "ポイント交換", diff = -5000),
                ),
            ),
        )
    }
}
