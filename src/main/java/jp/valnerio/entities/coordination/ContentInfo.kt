/*
 * Holds one piece of delivered content (links, texts, popup timing, publication window, send
 * settings and group ids) and makes it Parcelable so it can pass between Android components.
 * Writing packs every field into one Bundle under its property name, and the private constructors
 * read that Bundle back, so the key strings on both sides must stay identical. A second entry
 * point builds an instance from a remote push JSON string through Gson and RemotePushModel,
 * filling only the fields the push carries.
 */
package jp.valnerio.entities.coordination

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson

import jp.valnerio.manager.notification.RemotePushModel

data class ContentInfo(
    var id: Long,
    var url: String = "",
    var richUrl: String = "",
    var imageUrl: String = "",
    var title: String = "",
    var message: String = "",
    var thumbnailRect: String = "",
    var popupInterval: Int = 0,
    var popupEvent: Int = 0,
    var pubFrom: String = "",
    var pubTo: String = "",
    var sendSettings: kotlin.collections.List<ContentSendSettingInfo> = listOf(),
    var groupId: Long = 0L,
    var userGroupId: Long = 0L
) : Parcelable {

    // The parcel carries all fields packed into a single Bundle
    private constructor(inParcel: Parcel):this(inParcel.readBundle(Companion.javaClass.classLoader))
    /**
     * A null Bundle or an absent key falls back to 0 or an empty string, because Bundle returns 0
     * for missing numbers and null for missing strings.
     */
    private constructor(bundle: Bundle?): this(
        bundle?.getLong("id") ?: 0L,
        bundle?.getString("url") ?: "",
        bundle?.getString("richUrl") ?: "",
        bundle?.getString("imageUrl") ?: "",
        bundle?.getString("title") ?: "",
        bundle?.getString("message") ?: "",
        bundle?.getString("thumbnailRect") ?: "",
        bundle?.getInt("popupInterval") ?: 0,
        bundle?.getInt("popupEvent") ?: 0,
        bundle?.getString("pubFrom") ?: "",
        bundle?.getString("pubTo") ?: "",
        bundle?.getParcelableArrayList("sendSettings") ?: listOf(),
        bundle?.getLong("groupId") ?: 0L,
        bundle?.getLong("userGroupId") ?: 0L
    )
    override fun writeToParcel(outParcel: Parcel?, flags: Int) {
        val bundle = Bundle().apply {
            putLong("id", id)
            putString("url", url)
            putString("richUrl", richUrl)
            putString("imageUrl", imageUrl)
            putString("title", title)
            putString("message", message)
            putString("thumbnailRect", thumbnailRect)
            putInt("popupInterval", popupInterval)
            putInt("popupEvent", popupEvent)
            putString("pubFrom", pubFrom)
            putString("pubTo", pubTo)
            // putParcelableArrayList takes an ArrayList, so the List is copied into one.
            putParcelableArrayList("sendSettings", ArrayList(sendSettings))
            putLong("groupId", groupId)
            putLong("userGroupId", userGroupId)
        }
        outParcel?.writeBundle(bundle)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ContentInfo> = object: Parcelable.Creator<ContentInfo> {
            override fun createFromParcel(source: Parcel) = ContentInfo(source)
            override fun newArray(size: Int) = arrayOfNulls<ContentInfo>(size)
        }

        /**
         * Any exception while parsing or reading the parsed model yields null. Fields the push
         * does not supply keep their defaults, so popupInterval and groupId stay 0 and pubFrom
         * stays empty.
         */
        @JvmStatic fun fromRemoteJson(jsonString: String): ContentInfo? = try{
            val rPush = Gson().fromJson(jsonString, RemotePushModel::class.java)
            ContentInfo(
                id = rPush.content.id,
                url = rPush.content.url,
                richUrl = rPush.content.richUrl,
                title = rPush.content.title,
                message = rPush.content.msg,
                imageUrl = rPush.content.imgUrl,
                thumbnailRect = rPush.content.thumbnailRect,
                userGroupId = rPush.userGroupId
            )
        }catch(e: Exception){ null }
    }

}
