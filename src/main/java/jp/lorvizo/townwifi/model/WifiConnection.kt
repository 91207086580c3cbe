/*
 * Pairs a request with the network it targets and a connection state, and carries all three
 * through a Parcel. Identity rests on the request alone, so equals and hashCode ignore network and
 * state.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

/**
 * WiFi接続を識別します。
 */
data class WifiConnection(
    val request: WifiRequest,
    val network: WifiNetwork,
    val state: WifiConnectionState
) : Parcelable {
    override fun toString(): String {
        return buildString {
            append("request_id=")
            append(request.id)
            // A null isTapped adds neither tag; true writes tapped and false writes scanned.
            if (request.isTapped != null) {
                if (request.isTapped!!) append(" tapped") else append(" scanned")
            }
            append(" network=(")
            append(network)
            append(") ")
            append(state)
        }
    }

    /**
     * Two connections with the same request but a different network or state are equal and hash
     * alike, for example one CONNECTING and one CONNECTED.
     */
    override fun hashCode(): Int = request.hashCode()

    override fun equals(other: Any?): Boolean {
        return other is WifiConnection && other.request == request
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order of request, network and state must match the read order in
        // createFromParcel.
        request.writeToParcel(parcel, flags)
        network.writeToParcel(parcel, flags)
        state.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<WifiConnection> {
        override fun createFromParcel(parcel: Parcel): WifiConnection {
            return WifiConnection(
                WifiRequest.CREATOR.createFromParcel(parcel),
                WifiNetwork.CREATOR.createFromParcel(parcel),
                WifiConnectionState.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<WifiConnection?> {
            return kotlin.arrayOfNulls(size)
        }
    }
}
