/*
 * Abstracts where a notification's bitmap comes from: an in-memory Bitmap, a drawable resource,
 * encoded bytes or an image URL, with getBitmap resolving each against a Context.
 */
package jp.lorvizo.townwifi.notification

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import jp.lorvizo.townwifi.util.ImageDownloader

sealed class NotificationIcon {
    abstract fun getBitmap(context: Context): Bitmap?

    class Raw(val value: Bitmap) : NotificationIcon() {
        override fun getBitmap(context: Context): Bitmap {
            return value
        }
    }

    class Resource(val iconResId: Int) : NotificationIcon() {
        override fun getBitmap(context: Context): Bitmap? {
            return BitmapFactory.decodeResource(context.resources, iconResId)
        }
    }

    class Bytes(val bytes: ByteArray) : NotificationIcon() {
        override fun getBitmap(context: Context): Bitmap? {
            // BitmapFactory returns null for bytes it cannot decode, including an empty array.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
    }

    class ImageUrl(val imageUrl: String) : NotificationIcon() {
        /**
         * Returns only a bitmap already held locally; on a miss this call yields null and starts a
         * download, so a later call may succeed.
         */
        override fun getBitmap(context: Context): Bitmap? {
            val imageDownloader = ImageDownloader.get(context)
            val bitmap = imageDownloader.loadBitmapLocally(imageUrl)
            if (bitmap == null) imageDownloader.startBitmapLoading(imageUrl) // ローカルにない場合はダウンロードを開始する
            return bitmap
        }
    }
}
