/*
 * Draws an exchange-points progress track: a mascot above a bar, then labels below it. The last
 * sorted entry sets the full-scale total, and pointsX maps point counts onto the bar span to place
 * both the mascot and intermediate labels. The mascot jumps while achievedGoal is non-null.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.MineoExchangePoints
import jp.lorvizo.townwifi.ui.R
import kotlin.math.min

@Composable
fun BoxWithConstraintsScope.ExchangeProgressContent(
    sortedPatterns: State<List<MineoExchangePoints>>,
    progressPoints: Int,
    achievedGoal: MineoExchangePoints?
) {
    // The list must be non-empty, since last() throws otherwise, and sorted ascending so its last
    // entry is the maximum; a zero total divides by zero in toProgress.
    val totalPoints = sortedPatterns.value.last().exchangePoints
    val startBarPosition = exchangeProgressBarHeight / 2
    val barEndPosition = maxWidth - exchangeProgressBarHeight / 2

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ExchangeProgressMascot(
            modifier = Modifier
                .offset(
                    x = maxOf(
                        0.dp,
                        (startBarPosition + pointsX(
                            startBarPosition,
                            barEndPosition,
                            totalPoints,
                            progressPoints
                        ) - exchangeProgressMascotSize.width)
                    )
                ),
            jumping = achievedGoal != null
        )

        ExchangeProgressBar(
            modifier = Modifier
                .fillMaxWidth(),
            progress = progressPoints.toProgress(totalPoints)
        )

        Spacer(modifier = Modifier.height(4.dp))

        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            ExchangeProgressBarLabel(
                stringResource(id = R.string.mineo_main_exchange_progress_zero)
            )

            sortedPatterns.value.forEachIndexed { index, point ->
                if (index == sortedPatterns.value.lastIndex) {
                    ExchangeProgressBarLabel(
                        point.displayPacketSize,
                        modifier = Modifier.align(Alignment.TopEnd)
                    )
                } else {
                    ExchangeProgressBarLabel(
                        point.displayPacketSize,
                        modifier = Modifier
                            .fillMaxWidth()
                            .offset(x = -this@ExchangeProgressContent.maxWidth / 2f)
                            .offset(x = pointsX(startBarPosition, barEndPosition, totalPoints, point.exchangePoints))
                    )
                }
            }
        }
    }
}

/**
 * Ratio of these points to [total], capped at 1.
 */
internal fun Int.toProgress(total: Int) =
    min(this / total.toFloat(), 1.0f)

/**
 * Interpolates linearly by the capped ratio, so points past the total stay at end; e.g. 250 of
 * 1000 between 10.dp and 290.dp gives 10 + 280 × 0.25 = 80.dp.
 */
@Suppress("SameParameterValue")
private fun pointsX(start: Dp, end: Dp, totalPoints: Int, progressPoints: Int) =
    (start + (end - start) * progressPoints.toProgress(totalPoints))
