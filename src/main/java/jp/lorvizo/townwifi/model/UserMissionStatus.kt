/*
 * Carries whether points can be acquired and the last accomplished id. Gson maps the flag from the
 * point_acquirable key, and both fields can pass through a Parcel.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserMissionStatus(
    @SerializedName("point_acquirable")
    val isPointAcquirable: Boolean,
    val lastAccomplishedId: Long?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isPointAcquirable) 1 else 0)
        // A nullable Long has no direct Parcel form, so a 0 or 1 presence marker is written first,
        // and the long follows only after 1.
        if (lastAccomplishedId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(lastAccomplishedId)
        }
    }

    companion object CREATOR : Parcelable.Creator<UserMissionStatus> {
        override fun createFromParcel(parcel: Parcel): UserMissionStatus {
            // Example: marker 1 then 42 rebuilds lastAccomplishedId as 42, while marker 0 gives
            // null and reads nothing more.
            return UserMissionStatus(
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<UserMissionStatus?> {
            return arrayOfNulls(size)
        }
    }
}
