/*
 * Holds whether the permanent option is selected; it defaults to true and can be parceled.
 */
package jp.lorvizo.townwifi.ui.content.location.restricted

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LocationRestrictedUiState(
    val isPermanent: Boolean = true
) : Parcelable
