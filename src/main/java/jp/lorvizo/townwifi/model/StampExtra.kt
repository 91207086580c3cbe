/*
 * Bundles two string lists and a list of StampBanner for parcelling. Banners are written inline
 * through each banner's own writeToParcel, and the CREATOR reads them back in the same sequence.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

data class StampExtra(
        val kumaponMemos: List<String>,
        val kumaponSpeeches: List<String>,
        val banners: List<StampBanner>
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(kumaponMemos)
        out.writeStringList(kumaponSpeeches)
        // The count is written first so the reader knows how many banner records follow. With no
        // banners, only this 0 is written.
        out.writeInt(banners.size)
        for (banner in banners) {
            banner.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<StampExtra> {
        override fun createFromParcel(parcel: Parcel): StampExtra {
            val kumaponMemos = parcel.createStringArrayList()
            val kumaponSpeeches = parcel.createStringArrayList()
            val bannersSize = parcel.readInt()
            val banners = ArrayList<StampBanner>(bannersSize)
            for (i in 0 until bannersSize) {
                banners.add(StampBanner.CREATOR.createFromParcel(parcel))
            }
            // createStringArrayList can return null, and !! would then throw. The writer always
            // writes the non-null Kotlin lists held here.
            return StampExtra(kumaponMemos!!, kumaponSpeeches!!, banners)
        }

        override fun newArray(size: Int): Array<StampExtra?> {
            return arrayOfNulls(size)
        }
    }
}
