/*
 * Renders one day's point history as a rounded white card: an optional date caption, then rows for
 * items with positive points, then, only when at least one item has negative points, a dashed
 * divider followed by those rows. Each row shows the item title across the spare width and the
 * point count without its sign at the end, so the divider, not a minus sign, separates earned from
 * spent. Both item lists are rebuilt only when the history object changes. A preview supplies a
 * sample day with two earned items and one spent item.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.history

import android.os.Build
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.PointEarnHistory
import jp.lorvizo.townwifi.model.PointEarnHistoryItem
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.HardwareAcceleration
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import kotlin.math.abs

@Composable
fun PointEarnHistoryDetail(
    modifier: Modifier = Modifier,
    history: PointEarnHistory? = null
) {
    Column(
        modifier = modifier
            .background(UiTheme.colors.fieldWhite, RoundedCornerShape(4.dp))
            .defaultMinSize(minHeight = 52.dp)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        if (history != null) {
            // The "M/d" pattern prints month and day without zero padding, so 2021-12-11 becomes
            // "12/11" and 2021-01-05 becomes "1/5"; that text fills the heading string resource.
            val dateFormatter = DateTimeFormat.forPattern("M/d")
            Text(
                text = stringResource(
                    R.string.point_earn_history_detail_heading,
                    dateFormatter.print(history.date)
                ),
                color = UiTheme.colors.textMedium,
                style = UiTheme.typography.caption
            )
        }
        // Earned points first, spent points below a divider
        val positiveItems by remember(history) {
            // Items with exactly zero points match neither filter, so they appear in neither list.
            // A null history gives empty lists, leaving only the card's 52dp minimum height.
            derivedStateOf {
                history?.items?.filter { it.points > 0 } ?: listOf()
            }
        }
        for (item in positiveItems) {
            PointEarnHistoryDetailItem(item, modifier = Modifier.fillMaxWidth())
        }
        val negativeItems by remember(history) {
            derivedStateOf {
                history?.items?.filter { it.points < 0 } ?: listOf()
            }
        }
        // The divider and the spent rows are skipped together when nothing was spent, so the card
        // never ends with a lone divider.
        if (negativeItems.isNotEmpty()) {
            PointEarnHistoryDetailDivider()
            for (item in negativeItems) {
                PointEarnHistoryDetailItem(item, modifier = Modifier.fillMaxWidth())
            }
        }
    }
}

@Composable
@Preview
private fun PointEarnHistoryDetailPreview() {
    UiTheme {
        // With these sample items, 150 and 50 go above the divider and -100 goes below it, shown
        // as 100.
        PointEarnHistoryDetail(
            history = PointEarnHistory(
                date = LocalDate.parse("2021-12-11"),
                totalPoints = 300,
                items = listOf(
                    PointEarnHistoryItem(
                        title = "Sample DAY",
                        points = 150
                    ),
                    PointEarnHistoryItem(
                        title = "連続利用達成 開始ボーナス！",
                        points = 50
                    ),
                    PointEarnHistoryItem(
                        title = "ポイント使用",
                        points = -100
                    )
                )
            )
        )
    }
}

@Composable
private fun PointEarnHistoryDetailItem(
    item: PointEarnHistoryItem,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // weight(1f) lets a long title wrap while the points text keeps its own width. Both texts
        // align by baseline, so the number sits level with the title's first line.
        Text(
            text = item.title,
            style = UiTheme.typography.subtitle2,
            modifier = Modifier
                .weight(1f)
                .alignByBaseline()
        )
        Text(
            text = stringResource(
                R.string.point_earn_history_detail_points_format,
                abs(item.points)
            ),
            style = UiTheme.typography.subtitle2,
            textAlign = TextAlign.End,
            modifier = Modifier.alignByBaseline()
        )
    }
}

@Composable
private fun PointEarnHistoryDetailDivider(
    modifier: Modifier = Modifier,
    thickness: Dp = 1.dp,
    color: Color = UiTheme.colors.line
) {
    // enabled is true only on API level 28 (Android P) and above, and false on older versions.
    HardwareAcceleration(
        enabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P,
        modifier = modifier
    ) {
        Canvas(
            modifier = modifier
                .fillMaxWidth()
                .height(thickness)
        ) {
            // Dashes and gaps are both 8dp long. The line runs at half the thickness, so a stroke
            // of that width exactly fills the Canvas height: for example, a 1dp stroke is centred
            // at 0.5dp.
            val dashSize = 8.dp.toPx()
            drawLine(
                color = color,
                start = Offset(0f, thickness.toPx() / 2f),
                end = Offset(size.width, thickness.toPx() / 2f),
                strokeWidth = thickness.toPx(),
                pathEffect = PathEffect.dashPathEffect(
                    floatArrayOf(dashSize, dashSize)
                )
            )
        }
    }
}
