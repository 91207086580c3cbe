/*
 * Bundles a consumption id with its status and result. @Parcelize generates the Parcelable code.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StampConsumption (
    val id: Long,
    val status: StampConsumptionStatus,
    val result: StampConsumptionResult
): Parcelable
