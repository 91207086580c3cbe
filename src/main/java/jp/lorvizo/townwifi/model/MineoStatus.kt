/*
 * Gathers point totals, one phone number with a count of numbers, and plan details; limited points
 * and each plan may be null.
 */
package jp.lorvizo.townwifi.model

data class MineoStatus(
    val userTotalPoints: Int,
    val limitedTotalPoints: Int,
    val limitedPoints: LimitedPoints?,
    val phoneNumber: String,
    val nPhoneNumbers: Int,
    val mypitaPlan: MineoPlanMypita?,
    val mysokuPlan: MineoPlanMysoku?
)
