/*
 * Parcelable hourly point dialog state: points, plus stacked points, an optional pending total and
 * an error flag.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HourlyPointDialogUiState(
    val points: Int,
    val stackedPoints: Int = 0,
    val pendingTotalPoints: Int? = null,
    val isError: Boolean = false,
) : Parcelable
