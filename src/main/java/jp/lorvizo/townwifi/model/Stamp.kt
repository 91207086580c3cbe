/*
 * Parcelable stamp record whose status holds one of the two constants below; makeConsumed moves an
 * acquired stamp to consumed by returning a copy, leaving the receiver unchanged.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Stamp(
        val id: Long,
        val status: Int,
        val source: String,
        val imageUrl: String? = null,
        val stampType: StampType? = null,
        val adType: StampAdType = StampAdType.NormalAd,
        val collectionId: Int? = null,
        val isPresent: Boolean = false,
        val isAm: Boolean = false,
        val isCheckIn: Boolean = false
) : Parcelable {

    companion object {
        const val STATUS_ACQUIRED = 0
        const val STATUS_CONSUMED = 1
    }

    fun isConsumed() = status == STATUS_CONSUMED
    fun makeConsumed(stampType: StampType = StampType.NORMAL): Stamp {
        // An already consumed stamp is returned as is, so its existing stampType is kept and the
        // argument is ignored.
        if (isConsumed()) return this
        return copy(status = STATUS_CONSUMED, stampType = stampType)
    }
}
