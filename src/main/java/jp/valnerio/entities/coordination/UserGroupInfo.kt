/*
 * Carries one server-side group record, with its in-app ID and its list of content IDs, across
 * Android parcels inside a single Bundle. writeToParcel packs the fields under string keys, and
 * CREATOR rebuilds the object through the private Bundle constructor, which reads the same keys.
 * id, groupId and contentIds have no defaults, so that constructor supplies 0 and an empty list
 * when the Bundle is absent.
 */
package jp.valnerio.entities.coordination

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * サーバー側のグループ情報のPOJOクラス
 *
 */
data class UserGroupInfo(
        /** サーバー側グループID  */
        var id: Long,
        /** グループ名  */
        var name: String = "",
        /** ユーザーが付与した任意情報のグループ詳細JSONデータ  */
        var extraInfo: String = "",
        /** アプリ内で発行したID  */
        var groupId: Long,
        /** ユーザーグループに含むBeacon登録コンテンツ一覧  */
        var contentIds: List<Long>) : Parcelable {

    /**
     * パーセル具現化コンストラクタ
     *
     * @param inParcel パーセル
     */
    private constructor(inParcel: Parcel) : this(inParcel.readBundle())

    /**
     * パーセル具現化コンストラクタ
     *
     * @param bundle バンドル
     */
    private constructor(bundle: Bundle?) : this(
            bundle?.getLong("id") ?: 0,
            bundle?.getString("name") ?: "",
            bundle?.getString("extraInfo") ?: "",
            bundle?.getLong("groupId") ?: 0,
            bundle?.getLongArray("contentIds")?.toList() ?: emptyList())

    /** {@inheritDoc}  */
    override fun describeContents(): Int {
        // No special objects are flagged, so the mask is 0.
        return 0
    }

    /** {@inheritDoc}  */
    override fun writeToParcel(outParcel: Parcel?, flags: Int) {
        val bundle = Bundle()

        bundle.putLong("id", id)
        bundle.putString("name", name)
        bundle.putString("extraInfo", extraInfo)
        bundle.putLong("groupId", groupId)
        // The List<Long> is stored as a primitive LongArray and turned back with toList on
        // reading, so [3, 7] round-trips as [3, 7] and an empty list stays empty.
        bundle.putLongArray("contentIds", contentIds.toLongArray())

        // With a null outParcel nothing is written.
        outParcel?.writeBundle(bundle)
    }

    companion object {
        /** コンパニオン「Parcelable.Creator&lt;UserGroupInfo&gt;」  */
        @JvmField
        val CREATOR: Parcelable.Creator<UserGroupInfo> = object : Parcelable.Creator<UserGroupInfo> {
            /** {@inheritDoc}  */
            override fun createFromParcel(source: Parcel): UserGroupInfo {
                // Delegates to the private Parcel constructor, which reads the Bundle and uses
                // defaults when it is null.
                return UserGroupInfo(source)
            }

            /** {@inheritDoc}  */
            override fun newArray(size: Int): Array<UserGroupInfo?> {
                // Returns a null-filled array of the requested size.
                return arrayOfNulls(size)
            }
        }
    }
}
