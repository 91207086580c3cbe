/*
 * Carries a plan name and its maximum data rate, both as text.
 */
package jp.lorvizo.townwifi.model

data class MineoPlanMysoku(
    val planName: String,
    val maxDataRate: String
)
