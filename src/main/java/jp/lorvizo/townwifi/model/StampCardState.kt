/*
 * Holds a stamp card's page, stamps, frame count, fill, action bonus with its seen date, and mineo
 * flag, and parcels them by hand. CREATOR must read the fields in exactly the order writeToParcel
 * writes them, with a 1/0 marker before each nullable StampFill and ActionBonus. isFull and
 * visibleActionBonus derive display state from these fields.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

import jp.lorvizo.townwifi.model.parcel.LocalDateParceler

import org.joda.time.LocalDate

data class StampCardState(
        val page: Int = 1,
        val stamps: List<Stamp> = emptyList(),
        val stampFrameCount: Int = DEFAULT_STAMP_FRAME_COUNT,
        val stampFill: StampFill? = null,
        val actionBonus: ActionBonus? = null,
        val actionBonusSeenDate: LocalDate? = null,
        val isMineoUser: Boolean = false
) : Parcelable {
    companion object {
        const val DEFAULT_STAMP_FRAME_COUNT = 4
        const val MAX_STAMP_FRAME_COUNT = 8

        @JvmField
        val CREATOR = object : Parcelable.Creator<StampCardState> {
            override fun createFromParcel(parcel: Parcel): StampCardState {
                val page = parcel.readInt()
                // Stamps arrive as a count followed by that many stamps, matching writeToParcel.
                val stamps = List(parcel.readInt()) {
                    kotlinx.parcelize.parcelableCreator<Stamp>().createFromParcel(parcel)
                }
                val stampFrameCount = parcel.readInt()
                // A 0 marker means no fill; any other int means a StampFill follows.
                val stampFill = if (parcel.readInt() == 0) {
                    null
                } else {
                    StampFill.CREATOR.createFromParcel(parcel)
                }
                val actionBonus = if (parcel.readInt() == 0) {
                    null
                } else {
                    ActionBonus.CREATOR.createFromParcel(parcel)
                }
                val dateSeen = LocalDateParceler.create(parcel)
                val isMineoUser = parcel.readInt() != 0
                return StampCardState(page, stamps, stampFrameCount, stampFill, actionBonus, dateSeen, isMineoUser)
            }

            override fun newArray(size: Int) = arrayOfNulls<StampCardState>(size)

        }
    }


    /**
     * True once stamps reach the frame count, e.g. 4 stamps with the default 4 frames; more stamps
     * than frames still count as full.
     */
    val isFull: Boolean
            get() = stamps.size >= stampFrameCount

    /**
     * Shown only if the bonus needs user interaction and was never seen or was seen before its
     * date, e.g. seen on the 1st shows a bonus dated the 2nd, seen on the 2nd hides it.
     */
    val visibleActionBonus: ActionBonus?
        get() = actionBonus
                ?.takeIf { it.status.needsUserInteraction }
                ?.takeIf { actionBonusSeenDate?.let { date -> date < it.date } ?: true }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(page)

        parcel.writeInt(stamps.size)
        stamps.forEach { it.writeToParcel(parcel, flags) }

        parcel.writeInt(stampFrameCount)

        stampFill?.run {
            parcel.writeInt(1)
            writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        actionBonus?.run {
            parcel.writeInt(1)
            writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        // LocalDateParceler writes the nullable seen date here, the same position CREATOR reads it
        // from.
        with(LocalDateParceler) { actionBonusSeenDate.write(parcel, flags) }

        parcel.writeInt(if (isMineoUser) 1 else 0)
    }
}
