/*
 * Draws a rounded white card that shows an estimated interest rate and point amount. When
 * conditions are given, it adds a divider, a heading and a two-column grid that lines up each
 * condition's rate with its requirement checklist. The card works out once whether every condition
 * is achieved. It uses that flag to pick the heading and passes it to the grid, which then leaves
 * out the rate column. The grid measures the rate texts first, so the requirement column is sized
 * to the width that is left.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.interest

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlin.math.max

import jp.lorvizo.townwifi.model.PointInterestCondition
import jp.lorvizo.townwifi.model.PointInterestEstimate
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Divider
import jp.lorvizo.townwifi.ui.theme.Icon
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.formatPointInterestRate

@Composable
internal fun PointEarnInterestEstimateCard(
    estimate: PointInterestEstimate,
    conditions: List<PointInterestCondition>,
    modifier: Modifier = Modifier,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        modifier = modifier
            .background(
                color = UiTheme.colors.fieldWhite,
                shape = RoundedCornerShape(12.dp),
            )
            .padding(16.dp),
    ) {
        // 金利・ポイント
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                text = stringResource(R.string.point_earn_interest_estimate_rate, estimate.rate.formatPointInterestRate()),
                style = UiTheme.typography.subtitle2Bold,
                modifier = Modifier.weight(1f),
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_coin),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                )
                Spacer(Modifier.width(2.dp))
                // The upper-limit string is used when the estimate is capped. Both strings format
                // the same points value.
                val pointsText = if (estimate.isUpperLimit) {
                    stringResource(R.string.point_earn_interest_estimate_points_upper_limit, estimate.points)
                } else {
                    stringResource(R.string.point_earn_interest_estimate_points, estimate.points)
                }
                Text(
                    text = pointsText,
                    style = UiTheme.typography.subtitle2Bold,
                    textAlign = TextAlign.End,
                )
            }
        }
        // 全条件を満たし最大金利到達か否か
        if (conditions.isNotEmpty()) {
            Divider()
            // Keyed on the conditions list, so the flag is recomputed only when a different list
            // arrives. The surrounding isNotEmpty check matters because all() returns true for an
            // empty list.
            val allAchieved by remember(conditions) {
                derivedStateOf { conditions.all { it.isAchieved } }
            }
            Text(
                text = if (allAchieved) {
                    stringResource(R.string.point_earn_interest_estimate_condition_upper_limit_heading)
                } else {
                    stringResource(R.string.point_earn_interest_estimate_condition_heading)
                },
                style = UiTheme.typography.caption,
            )
            // allAchieved is passed down so the grid can hide the rate column instead of working
            // out the flag again.
            PointEarnInterestEstimateConditions(
                conditions = conditions,
                allAchieved = allAchieved,
            )
        }
    }
}

@Composable
private fun PointEarnInterestEstimateConditions(
    conditions: List<PointInterestCondition>,
    allAchieved: Boolean,
    modifier: Modifier = Modifier,
) {
    // 左に金利、右に達成条件を行ごとに揃えて配置
    SubcomposeLayout(modifier) { constraints ->
        val verticalSpacingPx = 16.dp.roundToPx()
        val horizontalSpacingPx = 8.dp.roundToPx()
        // The minimum sizes are zeroed so each text is measured at its natural size and is not
        // stretched to the parent's minimum.
        val textConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        // When every condition is achieved nothing is emitted here, so this list is empty and the
        // rate column gets zero width. Otherwise there is one Text per condition, in list order.
        val rateTextPlaceables = subcompose("Rates") {
            if (!allAchieved) {
                conditions.forEach { condition ->
                    Text(
                        text = "${condition.interestRate.formatPointInterestRate()}",
                        style = UiTheme.typography.subtitle2Bold,
                        color = UiTheme.colors.disabled,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }.map { it.measure(textConstraints) }

        // The rate column is as wide as the widest rate text, for example 60 when the texts are 48
        // and 60 px wide, and 0 when none are shown.
        val maxRateTextWidthPx = rateTextPlaceables.maxOfOrNull { it.width } ?: 0
        // Row i reads rate i by index, and getOrNull gives height 0 when the rate column is
        // hidden.
        val rateTextHeightsPx = conditions.indices.map { rateTextPlaceables.getOrNull(it)?.height ?: 0 }

        // The requirement column gets what is left after the rate column and the gap, floored at
        // 0. For example, 300 - 60 - 8 = 232 px.
        val requirementConstraints = constraints.copy(
            minWidth = 0,
            maxWidth = (constraints.maxWidth - maxRateTextWidthPx - horizontalSpacingPx).coerceAtLeast(0),
            minHeight = 0,
        )
        // Each requirement emits a single Column root, so there is one placeable per condition and
        // index i matches condition i.
        val requirementPlaceables = subcompose("Requirements") {
            conditions.forEach { condition ->
                PointEarnInterestEstimateRequirement(condition)
            }
        }.map { it.measure(requirementConstraints) }

        val maxRequirementWidthPx = requirementPlaceables.maxOfOrNull { it.width } ?: 0
        val requirementHeightsPx = requirementPlaceables.map { it.height }

        // A row is as tall as its taller cell, so the rate and the requirement can be centred
        // against each other.
        val heightsPx = conditions.indices.map { index ->
            max(rateTextHeightsPx[index], requirementHeightsPx[index])
        }

        // The height adds a gap only between rows. For example, rows of 40, 40 and 52 with a 16 px
        // gap give 132 + 32 = 164. When rates are hidden the width is still 0 + 8 + the widest
        // requirement, so requirements start 8 px in.
        layout(maxRateTextWidthPx + horizontalSpacingPx + maxRequirementWidthPx, heightsPx.sum() + (conditions.size - 1).coerceAtLeast(0) * verticalSpacingPx) {
            var y = 0
            conditions.indices.forEach { index ->
                rateTextPlaceables.getOrNull(index)?.run {
                    // The rate is centred in its column and in its row. For example, a 48 px text
                    // in a 60 px column sits at x = 6.
                    place((maxRateTextWidthPx - width) / 2, y + (heightsPx[index] - height) / 2)
                }
                requirementPlaceables[index].run {
                    // Requirements are left-aligned right after the rate column and the gap, and
                    // centred vertically in the row.
                    place(maxRateTextWidthPx + horizontalSpacingPx, y + (heightsPx[index] - height) / 2)
                }
                // Moves down by this row's height plus the row gap.
                y += heightsPx[index] + verticalSpacingPx
            }
        }
    }
}

@Composable
private fun PointEarnInterestEstimateRequirement(
    condition: PointInterestCondition,
    modifier: Modifier = Modifier,
) {
    // Stacks the two checks for one condition: video days and total points.
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        PointEarnInterestEstimateAchievement(
            label = stringResource(R.string.point_earn_interest_estimate_condition_video_days),
            achieved = condition.isVideoCountAchieved,
        )
        // The label formats the condition's totalPoints threshold into the string.
        PointEarnInterestEstimateAchievement(
            label = stringResource(R.string.point_earn_interest_estimate_condition_total_points, condition.totalPoints),
            achieved = condition.isTotalPointsAchieved,
        )
    }
}

@Composable
private fun PointEarnInterestEstimateAchievement(
    label: String,
    achieved: Boolean,
    modifier: Modifier = Modifier,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier,
    ) {
        // The check tint and the label colour both follow achieved, so an unmet item shows in
        // disabled colours.
        Icon(imageVector = Icons.Default.Check, contentDescription = null, modifier = Modifier.size(16.dp), tint = if (achieved) UiTheme.colors.primary else UiTheme.colors.disabled)
        Text(
            text = label,
            style = UiTheme.typography.caption,
            color = if (achieved) UiTheme.colors.textHigh else UiTheme.colors.textDisabled,
        )
    }
}

@Preview
@Composable
private fun PointEarnInterestEstimateCardPreview() {
    UiTheme {
    }
}
