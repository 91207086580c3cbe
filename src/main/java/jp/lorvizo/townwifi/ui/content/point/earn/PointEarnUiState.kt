/*
 * Point-earn screen state: optional rate and badges, and tabs defaulting to every PointEarnTab in
 * declaration order.
 */
package jp.lorvizo.townwifi.ui.content.point.earn

import jp.lorvizo.townwifi.ui.theme.BadgeValue

data class PointEarnUiState(
    val estimatedInterestRate: Double? = null,
    val transactionBadgeValue: BadgeValue? = null,
    val missionBadgeValue: BadgeValue? = null,
    val tabs: List<PointEarnTab> = PointEarnTab.entries.toList(),
    val badgeValues: Map<PointEarnTab, BadgeValue> = emptyMap(),
)
