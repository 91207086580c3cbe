package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so this state can be put into a Bundle, such as saved instance state.
 */
@Parcelize
data class ActionBonusDialogUiState(val points: Int) : Parcelable
