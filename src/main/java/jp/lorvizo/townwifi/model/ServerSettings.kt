/*
 * Holds the server's minimum version and upgrade prompt text, and is parcelable so it can be
 * passed between Android components. sync and syncCo fetch the settings through an Rx call and a
 * coroutine call. Each stores the settings and the current time in preferences before it
 * completes.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

import io.reactivex.Completable

import jp.lorvizo.townwifi.network.TownWiFiApi
import jp.lorvizo.townwifi.util.Prefs

data class ServerSettings(
        val minVersion: String = "0.0.0",
        val upgradeRequired: Boolean = false,
        val upgradeVersionTitle: String = "",
        val upgradeVersionMessage: String = "") : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServerSettings> = object : Parcelable.Creator<ServerSettings> {
            override fun createFromParcel(parcel: Parcel): ServerSettings = ServerSettings(parcel)
            override fun newArray(size: Int): Array<ServerSettings?> = arrayOfNulls(size)
        }

        /**
         * ignoreElement drops the fetched value, so callers learn only whether the call succeeded
         * and must read the saved settings from Prefs.
         */
        fun sync(): Completable = TownWiFiApi.serverSettings.get()
                .doOnSuccess {
                    Prefs.serverSettings.put(it)
                    Prefs.serverSettingsSyncedAt.put(System.currentTimeMillis())
                }
                .ignoreElement()

        suspend fun syncCo(): ServerSettings {
            return TownWiFiApi.serverSettingsCo.get()
                .also {
                    Prefs.serverSettings.put(it)
                    Prefs.serverSettingsSyncedAt.put(System.currentTimeMillis())
                }
        }
    }

    /**
     * Fields are read in the same order that writeToParcel writes them. A null string falls back
     * to the matching default, and any nonzero byte counts as true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "0.0.0",
            parcel.readByte() != 0.toByte(),
            parcel.readString() ?: "",
            parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(minVersion)
        // The flag is stored as a byte, 1 for true and 0 for false.
        parcel.writeByte(if (upgradeRequired) 1.toByte() else 0.toByte())
        parcel.writeString(upgradeVersionTitle)
        parcel.writeString(upgradeVersionMessage)
    }

    override fun describeContents(): Int = 0
}
