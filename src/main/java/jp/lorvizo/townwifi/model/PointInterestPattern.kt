/*
 * A two-value interest-rate pattern that Gson maps from the strings "1" and "2", and that parcels
 * itself by its enum name.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * ポイント利率のパターン分け
 */
enum class PointInterestPattern : Parcelable {
    @SerializedName("1") TreatA,
    @SerializedName("2") TreatB;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the constant's name is written, so createFromParcel can rebuild it with valueOf.
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PointInterestPattern> {
            override fun createFromParcel(source: Parcel): PointInterestPattern {
                // Throws if the string is null or matches no constant name.
                return PointInterestPattern.valueOf(source.readString()!!)
            }

            override fun newArray(size: Int): Array<PointInterestPattern?> {
                return arrayOfNulls(size)
            }
        }
    }
}
