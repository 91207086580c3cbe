/*
 * A Parcelable handle for a network request, made of a process-wide increasing id, a network id
 * and an optional tapped flag. The public constructor issues a fresh id, and the private one lets
 * CREATOR restore the parceled id. Equality and hash use the id alone, so two requests for the
 * same network differ, while a parceled copy equals its original.
 */
package jp.lorvizo.townwifi.wifi

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.locks.ReentrantLock

class Request private constructor(
        val id: Int,
        val networkId: Int,
        val isTapped: Boolean?
) : Parcelable {

    constructor(networkId: Int, isTapped: Boolean?) : this(issueId(), networkId, isTapped)

    enum class FailureReason {
        CANCELLED,
        NOT_FOUND,
        INVALID
    }

    override fun toString(): String =
            "id=$id network_id=$networkId" +
                    when (isTapped) {
                        true -> " tapped"
                        false -> " scanned"
                        null -> ""
                    }

    override fun equals(other: Any?) = other is Request && other.id == id

    override fun hashCode() = id

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(networkId)
        parcel.writeByte(
                when (isTapped) {
                    true -> TRUE
                    false -> FALSE
                    // The value 2 stands for null. On reading, any byte other than 0 or 1 becomes
                    // null.
                    null -> 2
                }
        )
    }

    override fun describeContents() = 0

    companion object {
        private const val FALSE: Byte = 0
        private const val TRUE: Byte = 1

        private val lock = ReentrantLock()
        /**
         * The first issued id is 1. The lock keeps concurrent increments from producing duplicate
         * ids.
         */
        private var currentId: Int = 0

        private fun issueId(): Int {
            lock.lock()
            try {
                return ++currentId
            } finally {
                lock.unlock()
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Request> {
            // Fields are read in the same order writeToParcel writes them.
            override fun createFromParcel(parcel: Parcel) = Request(
                    id = parcel.readInt(),
                    networkId = parcel.readInt(),
                    isTapped = when (parcel.readByte()) {
                        TRUE -> true
                        FALSE -> false
                        else -> null
                    }
            )

            override fun newArray(size: Int) = arrayOfNulls<Request>(size)
        }
    }
}
