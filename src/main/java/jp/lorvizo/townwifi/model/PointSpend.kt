/*
 * Holds what a user can spend points on: a last transfer date, a point balance, mobile carriers
 * and exchange services. It also exposes its point figures through PointPropertiesContainer. It is
 * carried across Android parcels by writing each part in a fixed order, which createFromParcel
 * must read back in exactly the same order.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

import jp.lorvizo.townwifi.util.Optional

import org.joda.time.LocalDate

data class PointSpend(
    val lastTransferredDate: LocalDate?,
    val point: PointDetail,
    val mobileCarriers: PointSpendMobileCarriers,
    val exchangeServices: List<PointSpendExchangeService>
) : PointPropertiesContainer, Parcelable {

    /**
     * Builds a new PointProperties on every read. The interest rate is null when point has no
     * estimatedInterest.
     */
    override val pointProperties: PointProperties get() {
        return PointProperties(
            totalPoints = Optional.of(point.totalPoints),
            estimatedInterestRate = Optional.of(point.estimatedInterest?.rate)
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The nullable date goes first as a Serializable, so createFromParcel reads it first and
        // may get null back.
        dest.writeSerializable(lastTransferredDate)
        point.writeToParcel(dest, flags)
        mobileCarriers.writeToParcel(dest, flags)
        // The list is written as a count followed by its elements; for example, a count of 2 makes
        // the reader loop twice.
        dest.writeInt(exchangeServices.size)
        exchangeServices.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<PointSpend> {
        override fun createFromParcel(parcel: Parcel): PointSpend {
            val lastTransferredDate = parcel.readSerializable() as LocalDate?
            val point = kotlinx.parcelize.parcelableCreator<PointDetail>().createFromParcel(parcel)
            val mobileCarriers = PointSpendMobileCarriers.CREATOR.createFromParcel(parcel)
            // If a nested reader consumed the wrong number of fields, this count would be read
            // from the wrong position.
            val exchangeServices = ArrayList<PointSpendExchangeService>().apply {
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(PointSpendExchangeService.createFromParcel(parcel))
                }
            }
            return PointSpend(lastTransferredDate, point, mobileCarriers, exchangeServices)
        }

        override fun newArray(size: Int): Array<PointSpend?> {
            return arrayOfNulls(size)
        }
    }
}
