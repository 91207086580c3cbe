package jp.lorvizo.townwifi.ui.content.point.earn.history

import org.joda.time.LocalDate
import org.joda.time.YearMonth

data class PointEarnHistoryGraphData(
    val month: YearMonth?,
    val today: LocalDate?,
    val dailyPoints: List<Pair<LocalDate, Int>>,
    val crownedDate: LocalDate?,
    val crownedPoints: Int,
    val lineScale: Int,
    val numberOfLines: Int,
) {
    /**
     * Top of the graph scale. For example, lineScale 100 and numberOfLines 4 give 400.
     */
    val maxPoints: Int
        get() = lineScale * numberOfLines
}
