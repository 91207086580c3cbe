/*
 * Loads remote images as Bitmaps through Coil's application-wide image loader in three ways: a
 * memory-cache lookup that never downloads, a background prefetch that returns at once, and a
 * suspending download. Each method fetches the shared loader on every call.
 */
package jp.lorvizo.townwifi.util

import android.content.Context
import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap
import coil.request.ImageRequest
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import jp.lorvizo.townwifi.di.SingletonEntryPoint

@Singleton
class ImageDownloader @Inject constructor(@ApplicationContext private val context: Context) {
    /**
     * キャッシュにすでにダウンロードされている場合のみ Bitmap を返します。
     * Coil のメモリキャッシュを利用します。
     */
    fun loadBitmapLocally(imageUrl: String): Bitmap? {
        val imageLoader = coil.Coil.imageLoader(context)
        // The key holds only the URL string, so the result is null whenever Coil has no memory
        // cache or holds no entry under that exact key.
        return imageLoader.memoryCache?.get(coil.memory.MemoryCache.Key(imageUrl))?.bitmap
    }

    /**
     * 必要であればバックグラウンドでダウンロード・キャッシュを開始します。
     * 返り値は待機しません。
     */
    fun startBitmapLoading(imageUrl: String) {
        val imageLoader = coil.Coil.imageLoader(context)
        val request = ImageRequest.Builder(context)
            .data(imageUrl)
            .build()
        // The enqueued request has no target and its result is not kept, so it serves only to fill
        // Coil's caches.
        imageLoader.enqueue(request)
    }

    /**
     * 非同期でダウンロードし、Bitmap を返します。
     */
    suspend fun loadBitmap(imageUrl: String): Bitmap? {
        val imageLoader = coil.Coil.imageLoader(context)
        val request = ImageRequest.Builder(context)
            .data(imageUrl)
            .build()
        val result = imageLoader.execute(request)
        // A failed request with no error drawable yields null here.
        return result.drawable?.toBitmap()
    }

    companion object {
        fun get(context: Context): ImageDownloader {
            // Lets code without constructor injection reach the Hilt singleton.
            return SingletonEntryPoint.from(context).imageDownloader
        }
    }
}
