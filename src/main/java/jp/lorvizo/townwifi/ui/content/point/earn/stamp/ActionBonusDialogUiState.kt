package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so this state can be put into a Bundle, such as saved instance state. [greatest] marks
 * the largest bonus, which by default is reaching [GREATEST_THRESHOLD] points.
 */
@Parcelize
data class ActionBonusDialogUiState(
    val points: Int,
    val greatest: Boolean = points >= GREATEST_THRESHOLD,
) : Parcelable
