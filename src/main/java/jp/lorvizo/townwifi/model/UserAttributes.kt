/*
 * Holds an optional birth date and gender, each with a visibility flag that defaults to true only
 * when its value is null. Instances travel through an Android Parcel: writeToParcel and CREATOR
 * must keep the same field order.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable
import jp.lorvizo.townwifi.model.parcel.LocalDateParceler
import org.joda.time.LocalDate

/**
 * 生年月日、性別
 */
data class UserAttributes(
    val birthDate: LocalDate?,
    val isBirthDateVisible: Boolean = birthDate == null,
    val gender: String?,
    val isGenderVisible: Boolean = gender == null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the birth date via LocalDateParceler, then its flag, the gender string, then its
     * flag, with each boolean stored as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(LocalDateParceler) { birthDate.write(dest, flags) }
        dest.writeInt(if (isBirthDateVisible) 1 else 0)
        dest.writeString(gender)
        dest.writeInt(if (isGenderVisible) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<UserAttributes> {
        override fun createFromParcel(parcel: Parcel): UserAttributes {
            // Reads in writeToParcel's order, so any nonzero int counts as true; all four
            // arguments are passed, so the null-based defaults never apply here.
            return UserAttributes(
                LocalDateParceler.create(parcel),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<UserAttributes?> {
            return arrayOfNulls(size)
        }
    }
}
