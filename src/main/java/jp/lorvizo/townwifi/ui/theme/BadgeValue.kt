/*
 * Parcelable closed set of badge kinds, so a badge choice can travel in a Bundle; only Number
 * carries data.
 */
package jp.lorvizo.townwifi.ui.theme

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class BadgeValue: Parcelable {

    @Parcelize
    data class Number(val value: Int): BadgeValue()

    @Parcelize
    data object New: BadgeValue()

    @Parcelize
    data object Notification: BadgeValue()
}
