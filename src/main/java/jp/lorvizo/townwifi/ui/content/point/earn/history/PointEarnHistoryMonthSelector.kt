/*
 * Renders a month picker row with a left arrow, the current month as year/month text, and a right
 * arrow. Each arrow hands the neighbouring month supplied by the caller to onMonthSelect. The
 * selector keeps no state of its own, so after a selection the caller must pass a new month,
 * previousMonth and nextMonth. A null neighbour greys out and disables its arrow, while enabled =
 * false only blocks clicks and leaves the colours unchanged.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.history

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.Icon
import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import org.joda.time.YearMonth
import org.joda.time.format.DateTimeFormat

@Composable
fun PointEarnHistoryMonthSelector(
    month: YearMonth?,
    previousMonth: YearMonth?,
    nextMonth: YearMonth?,
    onMonthSelect: (YearMonth) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PointEarnHistoryMonthSelectorIconButton(
            vector = Icons.AutoMirrored.Rounded.KeyboardArrowLeft,
            onClick = {
                if (previousMonth != null) {
                    // The lambda captures the nullable parameter, so it is checked again here even
                    // though the button is disabled when it is null.
                    onMonthSelect(previousMonth)
                }
            },
            enabled = previousMonth != null,
            clickable = enabled,
        )
        // A null month gives an empty label. The pattern prints the month without a leading zero,
        // so March 2024 becomes "2024/3". The minimum width stops the row from shrinking for
        // shorter labels.
        val text = month?.let { DateTimeFormat.forPattern("yyyy/M").print(it) }.orEmpty()
        Text(
            text = text,
            modifier = Modifier.defaultMinSize(minWidth = 94.dp),
            textAlign = TextAlign.Center,
            style = UiTheme.typography.body2,
        )
        PointEarnHistoryMonthSelectorIconButton(
            vector = Icons.AutoMirrored.Rounded.KeyboardArrowRight,
            onClick = {
                if (nextMonth != null) {
                    onMonthSelect(nextMonth)
                }
            },
            enabled = nextMonth != null,
            clickable = enabled,
        )
    }
}

@Composable
private fun PointEarnHistoryMonthSelectorIconButton(
    vector: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    clickable: Boolean = true,
) {
    // The colour depends only on whether a neighbour month exists, so an arrow that is blocked by
    // clickable = false still looks active.
    CompositionLocalProvider(
        LocalContentColor provides
                if (enabled) UiTheme.colors.textHigh
                else UiTheme.colors.disabled
    ) {
        Box(
            modifier = modifier.size(24.dp),
            contentAlignment = Alignment.Center,
        ) {
            // requiredSize ignores the 24dp Box constraint, so the 32dp icon overflows the box,
            // centred. This gives a larger round touch and ripple area without widening the row.
            // Clicks need both clickable and enabled.
            Icon(
                imageVector = vector,
                contentDescription = null,
                modifier =
                    Modifier
                        .requiredSize(32.dp)
                        .clip(CircleShape)
                        .clickable(
                            enabled = clickable && enabled,
                            onClick = onClick,
                        ),
            )
        }
    }
}

/**
 * previousMonth is null here, so the preview shows the left arrow in its disabled state.
 */
@Preview
@Composable
private fun PointEarnHistoryMonthSelectorPreview() {
    UiTheme {
        PointEarnHistoryMonthSelector(
            month = YearMonth.now(),
            previousMonth = null,
            nextMonth = YearMonth.now().plusMonths(1),
            onMonthSelect = {},
        )
    }
}
