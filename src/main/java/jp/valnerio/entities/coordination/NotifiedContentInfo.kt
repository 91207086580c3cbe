/*
 * Carries one server-delivered notification's fields across Android parcels by packing them all
 * into a single Bundle. writeToParcel stores each field under a string key and writes that Bundle,
 * and CREATOR.createFromParcel reads the Bundle back so the private Bundle constructor can pull
 * each key out. The key strings on both sides must therefore match. When no Bundle is read, every
 * field falls back to 0 or an empty string.
 */
package jp.valnerio.entities.coordination

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * サーバー側のBeaconリアクション' Notified'のPOJOクラス
 *
 */
data class NotifiedContentInfo(
        /** サーバー側配信通知ID  */
        var id: Long = 0,
        /** コンテンツURL  */
        var url: String = "",
        /** リッチメディアURL  */
        var richUrl: String = "",
        /** サムネイル画像URL  */
        var imageUrl: String = "",
        /** タイトル  */
        var title: String = "",
        /** 配信通知メッセージ  */
        var message: String = "",
        /** サムネイル画像矩形範囲のjson形式の文字列  */
        var thumbnailRect: String = "",
        /** 配信種別  */
        var sendCategory: Int = 0,
        /** 配信日時  */
        var sendDatetime: String = "") : Parcelable {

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
            bundle?.getString("url") ?: "",
            bundle?.getString("richUrl") ?: "",
            bundle?.getString("imageUrl") ?: "",
            bundle?.getString("title") ?: "",
            bundle?.getString("message") ?: "",
            bundle?.getString("thumbnailRect") ?: "",
            bundle?.getInt("sendCategory") ?: 0,
            bundle?.getString("sendDatetime") ?: "")

    /** {@inheritDoc}  */
    override fun describeContents(): Int {
        // No special objects such as file descriptors are flagged, so the mask is 0.
        return 0
    }

    /** {@inheritDoc}  */
    override fun writeToParcel(outParcel: Parcel?, flags: Int) {
        // Fields go into a Bundle rather than straight into the Parcel, so reading is by key and
        // not by write order.
        val bundle = Bundle()

        // Each key here must match the one read in the Bundle constructor: if "title" were written
        // under another key, getString would return null and title would read back as "".
        bundle.putLong("id", id)
        bundle.putString("url", url)
        bundle.putString("richUrl", richUrl)
        bundle.putString("imageUrl", imageUrl)
        bundle.putString("title", title)
        bundle.putString("message", message)
        bundle.putString("thumbnailRect", thumbnailRect)
        bundle.putInt("sendCategory", sendCategory)
        bundle.putString("sendDatetime", sendDatetime)

        // With a null outParcel nothing is written and the call simply returns.
        outParcel?.writeBundle(bundle)
    }

    companion object {
        /** コンパニオン「Parcelable.Creator&lt;NotifiedContentInfo&gt;」  */
        @JvmField
        val CREATOR: Parcelable.Creator<NotifiedContentInfo> = object : Parcelable.Creator<NotifiedContentInfo> {
            /** {@inheritDoc}  */
            override fun createFromParcel(source: Parcel): NotifiedContentInfo {
                // Delegates to the private Parcel constructor, which reads the Bundle and uses
                // defaults when it is null.
                return NotifiedContentInfo(source)
            }

            /** {@inheritDoc}  */
            override fun newArray(size: Int): Array<NotifiedContentInfo?> {
                // Returns a null-filled array of the requested size, as Parcelable.Creator
                // requires.
                return arrayOfNulls(size)
            }
        }
    }
}
