/*
 * Wraps a dotted version string, orders versions by major, minor and patch numbers, and passes
 * through a Parcel as the bare string.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

data class Version(val versionName: String) : Comparable<Version>, Parcelable {
    private val versionData = versionName.split('.')
    /**
     * Missing or non-numeric parts become 0: "2.x" gives major 2, minor 0, patch 0.
     */
    val major: Int = versionData.getOrNull(0)?.toIntOrNull() ?: 0
    val minor: Int = versionData.getOrNull(1)?.toIntOrNull() ?: 0
    val patch: Int = versionData.getOrNull(2)?.toIntOrNull() ?: 0

    override fun toString(): String {
        // Rejoins every split part, so the result equals versionName, including any parts after
        // the third.
        return versionData.joinToString(".")
    }

    /**
     * Compares by subtraction in major, minor, patch order: "1.10.0" against "1.9.5" gives 10 - 9
     * = 1.
     */
    override fun compareTo(other: Version): Int {
        return if (this.major == other.major) {
            if (this.minor == other.minor) {
                this.patch - other.patch
            } else {
                this.minor - other.minor
            }
        } else {
            this.major - other.major
        }
    }

    /**
     * Compares the raw strings, so "1.0" and "1.0.0" compare as 0 yet are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Version) return false

        return this.versionName == other.versionName
    }

    override fun hashCode(): Int {
        return this.versionName.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(versionName)
    }

    companion object CREATOR : Parcelable.Creator<Version> {
        override fun createFromParcel(parcel: Parcel): Version {
            // Throws if the parcel holds a null string.
            return Version(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Version?> {
            return arrayOfNulls(size)
        }
    }
}
