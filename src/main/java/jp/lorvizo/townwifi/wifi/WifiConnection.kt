/*
 * A Parcelable snapshot that pairs a Request with its network details and State. toString() builds
 * a one-line log description of it. Equality and hash follow the request alone.
 */
package jp.lorvizo.townwifi.wifi

import android.os.Parcel
import android.os.Parcelable

class WifiConnection(
        val request: Request,
        val network: WifiNetwork,
        val state: State
) : Parcelable {

    override fun toString(): String =
            "request_id=${request.id} network_id=${request.networkId}" +
                    when (request.isTapped) {
                        true -> " tapped"
                        false -> " scanned"
                        null -> ""
                    } +
                    " ssid=\"${network.ssid}\" bssid=${network.bssid} ip=${network.ipAddress} " +
                    "supplicant=${network.supplicantState}" +
                    (if (network.hasNetwork) " with network" else "") + " $state"

    /**
     * For example, a CONNECTING and a CONNECTED snapshot of request id 3 are equal.
     */
    override fun equals(other: Any?) = other is WifiConnection && other.request == request

    override fun hashCode() = request.hashCode()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel.
        parcel.writeParcelable(request, flags)
        parcel.writeParcelable(network, flags)
        parcel.writeParcelable(state, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WifiConnection> {
        /**
         * If any stored field reads back as null, this throws.
         */
        override fun createFromParcel(parcel: Parcel) = WifiConnection(
                parcel.readParcelable<Request>(Request::class.java.classLoader)!!,
                parcel.readParcelable<WifiNetwork>(WifiNetwork::class.java.classLoader)!!,
                parcel.readParcelable<State>(State::class.java.classLoader)!!
        )

        override fun newArray(size: Int) = arrayOfNulls<WifiConnection>(size)
    }
}
