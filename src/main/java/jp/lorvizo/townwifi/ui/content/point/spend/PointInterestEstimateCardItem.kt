/*
 * Shows one PointInterestEstimate as a card that fills the available width. Unlike the other items
 * here, it takes no click callback and no busy flag.
 */
package jp.lorvizo.townwifi.ui.content.point.spend

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import jp.lorvizo.townwifi.model.PointInterestEstimate

@Composable
internal fun PointInterestEstimateCardItem(
    estimate: PointInterestEstimate,
) {
    PointInterestEstimateCard(
        estimate = estimate,
        modifier = Modifier.fillMaxWidth(),
    )
}
