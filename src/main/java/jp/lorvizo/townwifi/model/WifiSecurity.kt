/*
 * Lists the Wi-Fi security types and makes each one Parcelable by its constant name.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

enum class WifiSecurity : Parcelable {
    WEP, PSK, EAP, NONE;

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The name is read back with valueOf, which throws on an unknown name, so renaming a
        // constant breaks parcels that were already written.
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WifiSecurity> {

            override fun createFromParcel(source: Parcel) = WifiSecurity.valueOf(source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<WifiSecurity>(size)
        }
    }
}
