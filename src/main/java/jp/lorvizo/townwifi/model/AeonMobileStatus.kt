/*
 * Immutable plan status: name, link, free data size and point counts, where limitedPoints may be
 * null.
 */
package jp.lorvizo.townwifi.model

data class AeonMobileStatus(
    val planName: String,
    val detailLink: String,
    val dataFreeMonthSize: Float,
    val userTotalPoints: Int,
    val limitedTotalPoints: Int,
    val limitedPoints: LimitedPoints?,
    val exchangePoints: Int,
    val isSeniorPlan: Boolean,
)
