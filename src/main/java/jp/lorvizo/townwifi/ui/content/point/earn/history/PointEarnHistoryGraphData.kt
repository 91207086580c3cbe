/*
 * Turns a month, today's date and raw point histories into everything the earn-history graph
 * draws. It builds one entry per day of the month, picks the crowned (highest) day and sizes the
 * graph's grid lines. The composable wrapper caches the result until one of its three inputs
 * changes.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.history

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import jp.lorvizo.townwifi.model.PointEarnHistory
import org.joda.time.Days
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
     * Height of the top grid line, in points. For example, a lineScale of 50 with 4 lines gives
     * 200.
     */
    val maxPoints: Int
        get() = lineScale * numberOfLines
}


@Composable
fun rememberPointEarnHistoryGraphData(
    month: YearMonth? = null,
    date: LocalDate? = null,
    list: List<PointEarnHistory> = emptyList(),
): PointEarnHistoryGraphData = remember(month, date, list) {
    // The lambda reads only plain parameters, so the value is rebuilt only when month, date or
    // list change the remember keys.
    derivedStateOf {
        createPointEarnHistoryGraphData(month, date, list)
    }
}.value

private fun createPointEarnHistoryGraphData(
    month: YearMonth?,
    today: LocalDate?,
    pointHistories: List<PointEarnHistory>
): PointEarnHistoryGraphData {

    // 日付毎の data map を作成する
    val map = pointHistories.associate {
        // If two histories share a date, the later one's total replaces the earlier one.
        it.date to it.totalPoints
    }

    // リストの作成
    var list = emptyList<Pair<LocalDate, Int>>()
    // A null month leaves the day list empty. Otherwise the list starts on day 1 of the month.
    month?.toLocalDate(1)?.let { startDate ->
        var endDate = startDate.dayOfMonth().withMaximumValue()
        // While the shown month contains today, days after today are dropped. For example, a
        // 30-day month viewed on the 12th yields 12 entries.
        if (today != null && startDate <= today && today <= endDate) {
            endDate = today
        }
        // daysBetween excludes the end day, so 1 is added to include it.
        val numberOfDays = Days.daysBetween(startDate, endDate).days + 1
        list = ArrayList<Pair<LocalDate, Int>>(numberOfDays).apply {
            for (i in 0 until numberOfDays) {
                startDate.plusDays(i).let { date ->
                    add(date to (map[date] ?: 0))
                }
            }
        }
    }

    // 最大値の計算
    val maxPoints = map.values.maxOrNull() ?: 0
    // The maximum is taken over every history passed in, not only the days of the shown month.
    // With no positive total, no day is crowned. Ties go to the first matching entry in map order.
    val maxPointsDate = if (maxPoints > 0) {
        map.entries.firstOrNull { it.value == maxPoints }?.key
    } else {
        null
    }

    // グラフの線を引く定義の算出
    val (lineSeparationPoints, numberOfLines) =
        calculatePointEarnHistoryGraphLineDefinition(maxPoints)

    return PointEarnHistoryGraphData(
        month = month,
        today = today,
        dailyPoints = list,
        crownedDate = maxPointsDate,
        crownedPoints = maxPoints,
        lineScale = lineSeparationPoints,
        numberOfLines = numberOfLines,
    )
}

/**
 * The line spacing is the significand's lineScale multiplied by the exponent from split. The line
 * count comes straight from the significand.
 */
private fun calculatePointEarnHistoryGraphLineDefinition(maxPoints: Int): Pair<Int, Int> {
    val (significand, exponent) = PointEarnHistoryGraphSignificand.split(maxPoints)
    val lineSeparationPoints = significand.lineScale * exponent
    return lineSeparationPoints to significand.numberOfLines
}
