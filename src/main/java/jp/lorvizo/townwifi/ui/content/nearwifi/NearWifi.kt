/*
 * Models the rows of the near Wi-Fi list as three Parcelable kinds sharing a head of image, name,
 * id and SSID list. Each kind writes its own leading fields, then the shared head through
 * writeHead, then its trailing fields. Each CREATOR reads them back in exactly that order, so
 * changing one side without the other misaligns every later read. Enums travel as their names and
 * are restored with valueOf, which throws for a name no longer in the enum.
 */
package jp.lorvizo.townwifi.ui.content.nearwifi

import android.os.Parcel
import android.os.Parcelable
import jp.lorvizo.townwifi.model.WifiSecurity

/**
 * One row of the near Wi-Fi list: the network in use, a scanned network of a known Wi-Fi, or a
 * place nearby that has one.
 */
sealed class NearWifi : Parcelable {
    /**
     * Only name among the shared fields must be present, since readHead asserts it non-null.
     */
    abstract val imageUrl: String?
    abstract val name: String
    abstract val id: Int?
    abstract val ssids: List<String>?

    /**
     * For example, SSIDs ["a", "b", "c"] give "SSID: a, b, ...".
     */
    val supportingLabel: String?
        get() = ssids?.takeIf { it.isNotEmpty() }?.joinToString(", ", prefix = "SSID: ", limit = 2)

    enum class Status { Connecting, Connected, Authenticating, AuthenticationFailed, Authenticated }

    /**
     * Five levels, Level0 to Level4; parcels store them by name, not by ordinal.
     */
    enum class SignalLevel { Level0, Level1, Level2, Level3, Level4 }

    data class Current(
        val ssid: String,
        val bssid: String?,
        override val imageUrl: String?,
        override val name: String,
        override val id: Int?,
        override val ssids: List<String>?,
        val status: Status,
        val signalLevel: SignalLevel,
        val secure: Boolean,
        val suggested: Boolean,
    ) : NearWifi() {
        /**
         * Lets Current answer the same question as Scanned.isSecure, although Current keeps only a
         * Boolean where Scanned keeps the security type.
         */
        val isSecure: Boolean get() = secure

        /**
         * Booleans are written as 1 or 0; createFromParcel treats any non-zero int as true.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(ssid)
            parcel.writeString(bssid)
            parcel.writeHead(this)
            parcel.writeString(status.name)
            parcel.writeString(signalLevel.name)
            parcel.writeInt(if (secure) 1 else 0)
            parcel.writeInt(if (suggested) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Current> {
            override fun createFromParcel(parcel: Parcel): Current {
                // ssid is always written non-null by writeToParcel, so the assertion fails only on
                // a parcel laid out differently.
                val ssid = parcel.readString()!!
                val bssid = parcel.readString()
                val head = parcel.readHead()
                // Arguments are positional in constructor order; the last two reads are secure,
                // then suggested, matching the write order.
                return Current(
                    ssid, bssid, head.imageUrl, head.name, head.id, head.ssids,
                    Status.valueOf(parcel.readString()!!),
                    SignalLevel.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Current?> = arrayOfNulls(size)
        }
    }

    data class Scanned(
        val ssid: String,
        val bssid: String?,
        override val imageUrl: String?,
        override val name: String,
        override val id: Int?,
        override val ssids: List<String>?,
        val signalLevel: SignalLevel,
        val secure: WifiSecurity,
    ) : NearWifi() {
        /**
         * Every security type other than WifiSecurity.NONE counts as secure.
         */
        val isSecure: Boolean get() = secure != WifiSecurity.NONE

        /**
         * Unlike Current, this kind writes no status and no suggested flag, and it writes the
         * security type by name.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(ssid)
            parcel.writeString(bssid)
            parcel.writeHead(this)
            parcel.writeString(signalLevel.name)
            parcel.writeString(secure.name)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Scanned> {
            override fun createFromParcel(parcel: Parcel): Scanned {
                val ssid = parcel.readString()!!
                val bssid = parcel.readString()
                val head = parcel.readHead()
                return Scanned(
                    ssid, bssid, head.imageUrl, head.name, head.id, head.ssids,
                    SignalLevel.valueOf(parcel.readString()!!),
                    WifiSecurity.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<Scanned?> = arrayOfNulls(size)
        }
    }

    data class Place(
        override val imageUrl: String?,
        override val name: String,
        override val id: Int?,
        override val ssids: List<String>?,
        val lon: Double,
        val lat: Double,
        val distance: Double,
    ) : NearWifi() {
        /**
         * A place has no ssid or bssid, so its parcel starts directly with the head.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeHead(this)
            parcel.writeDouble(lon)
            parcel.writeDouble(lat)
            parcel.writeDouble(distance)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Place> {
            override fun createFromParcel(parcel: Parcel): Place {
                val head = parcel.readHead()
                // The three readDouble calls run left to right as lon, lat, distance, which is the
                // order writeToParcel used.
                return Place(
                    head.imageUrl, head.name, head.id, head.ssids,
                    parcel.readDouble(), parcel.readDouble(), parcel.readDouble()
                )
            }

            override fun newArray(size: Int): Array<Place?> = arrayOfNulls(size)
        }
    }

    /**
     * Carries the shared fields from readHead to the three CREATORs, which unpack them into their
     * constructors.
     */
    private class Head(
        val imageUrl: String?,
        val name: String,
        val id: Int?,
        val ssids: List<String>?
    )

    private companion object {
        /**
         * The fields every kind has, read back by readHead in the same order. A null id or list is
         * marked by a leading 0.
         */
        fun Parcel.writeHead(wifi: NearWifi) {
            writeString(wifi.imageUrl)
            writeString(wifi.name)
            writeInt(if (wifi.id == null) 0 else 1)
            wifi.id?.let { writeInt(it) }
            writeInt(if (wifi.ssids == null) 0 else 1)
            // An empty SSID list is written with flag 1 and comes back as an empty list, not null,
            // so supportingLabel still returns null for it.
            wifi.ssids?.let { writeStringList(it) }
        }

        fun Parcel.readHead(): Head = Head(
            readString(),
            readString()!!,
            if (readInt() != 0) readInt() else null,
            if (readInt() != 0) createStringArrayList() else null
        )
    }
}
