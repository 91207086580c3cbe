/*
 * Represents a request to join one SSID, optionally flagged as tapped or scanned, that can be
 * carried in a Parcel. Public construction takes a fresh id from a process-wide counter, while the
 * parcel creator restores the written id through the private constructor. Because equality and
 * hashing use only the id, a round-tripped request stays equal to its source.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

import java.util.concurrent.atomic.AtomicInteger

class WifiRequest private constructor(
    val id: Int,
    val ssid: String,
    val isTapped: Boolean?
) : Parcelable {

    /**
     * incrementAndGet runs before the value is used, so the first request gets id 1, and the
     * atomic counter gives concurrent callers distinct ids.
     */
    constructor(ssid: String, isTapped: Boolean?) : this(
        id = identifier.incrementAndGet(),
        ssid = ssid,
        isTapped = isTapped
    )

    enum class FailureReason {
        CANCELLED, NOT_FOUND, INVALID
    }

    override fun toString(): String {
        return "id=$id ssid=$ssid${if (isTapped == null) "" else if (isTapped) " tapped" else " scanned"}"
    }

    override fun equals(other: Any?): Boolean {
        if (other !is WifiRequest) return false
        return (id == other.id)
    }

    override fun hashCode(): Int {
        return id
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeString(ssid)
            // A null writes a single 0. A value writes 1, then 1 for tapped or 0 for scanned, and
            // createFromParcel reads the second int only after a nonzero flag.
            writeInt(if (isTapped == null) 0 else 1)
            if (isTapped != null)
                writeInt(if (isTapped) 1 else 0)
        }
    }

    companion object {
        private val identifier = AtomicInteger(0)

        @JvmField
        val CREATOR = object : Parcelable.Creator<WifiRequest> {

            override fun createFromParcel(source: Parcel): WifiRequest {
                with(source) {
                    return WifiRequest(readInt(), readString()!!, readInt()
                        .let { if (it == 0) null else readInt() != 0 })
                }
            }

            override fun newArray(size: Int) = arrayOfNulls<WifiRequest>(size)
        }
    }
}
