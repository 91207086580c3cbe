/*
 * Keeps local SQLite database files in step with a server copy. Each subclass supplies its file
 * name, the preference entry holding the last Last-Modified value, and the request that fetches
 * the file. initialize seeds a missing file from the bundled asset of the same name, then runs
 * update. update sends the stored value as If-Modified-Since and, on a changed response, streams
 * the body over the local file and saves the new header. Failures never reach subscribers; update
 * emits false instead.
 */
package jp.lorvizo.townwifi.map

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.BufferedOutputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.locks.ReentrantLock

import jp.lorvizo.townwifi.extensions.isNotModified
import jp.lorvizo.townwifi.extensions.safeMessage
import jp.lorvizo.townwifi.extensions.subscribeOnIOThread
import jp.lorvizo.townwifi.network.TownWiFiApi
import jp.lorvizo.townwifi.util.Prefs

import kotlin.concurrent.withLock

import okhttp3.ResponseBody

import retrofit2.Response

import timber.log.Timber

sealed class DatabaseFile private constructor(
        private val context: Context, private val name: String) :
        SQLiteOpenHelper(context, name, null, 1) {
    /**
     * Schema hooks stay empty because the file's tables arrive whole from assets or the server.
     */
    override fun onCreate(db: SQLiteDatabase) {}
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    val localFile get() = context.getDatabasePath(name)!!
    /**
     * Sits beside the database so the later rename stays within one directory.
     */
    private val tmpFile get() = context.getDatabasePath("$name.tmp")!!

    protected abstract val lastModifiedEntry: Prefs.StringEntry

    protected abstract fun fetch(ifModifiedSince: String): Single<Response<ResponseBody>>

    /**
     * Defer runs the file check and asset copy at subscription time, on the subscribing thread,
     * not when the Completable is built.
     */
    fun initialize(lock: ReentrantLock) = Completable.defer {
        if (!localFile.isFile) {
            copyInitialDatabase()
        }
        update(lock).ignoreElement()
    }!!

    /**
     * On first run the entry is empty, so an empty If-Modified-Since is sent. The response is
     * handled while holding the given lock, so callers sharing one lock never replace a file or
     * write the entry at once.
     */
    fun update(lock: ReentrantLock) = Single.defer { fetch(lastModifiedEntry.get("")) }!!
            .subscribeOnIOThread()
            .observeOn(Schedulers.computation())
            .map { response ->
                lock.withLock {
                    updateIfModified(response)
                }
            }
            .doOnError { e ->
                Timber.w(e, "ignore - ${e.safeMessage}")
            }
            .onErrorReturnItem(false)

    // Writes the stream to a temporary file first, then replaces the database file with it.
    private fun move(inputStream: InputStream) {
        tmpFile.parentFile?.mkdirs()
        inputStream.use { input ->
            BufferedOutputStream(FileOutputStream(tmpFile)).use { output ->
                input.copyTo(output)
            }
        }
        // The rename runs only after the full copy, so a half-written download never sits at the
        // database path.
        tmpFile.renameTo(localFile)
    }

    private fun copyInitialDatabase() {
        Timber.d("copying from assets - $name")
        context.assets.open(name).buffered().let(::move)
    }

    private fun updateIfModified(response: Response<ResponseBody>) = when {
        response.isNotModified -> {
            Timber.d("skip updating - $name")
            false
        }
        // Other unsuccessful responses throw with the error body text; update logs this and emits
        // false.
        !response.isSuccessful -> {
            throw IllegalStateException(response.errorBody()?.string())
        }
        else -> {
            response.body()?.byteStream()?.buffered()?.let(::move)
            // Stored only after the move, so a failed write keeps the old value and the next
            // update fetches the file again.
            response.headers()["Last-Modified"]?.let(lastModifiedEntry::put)
            Timber.d("updated - $name")
            true
        }
    }

    companion object {
        private const val MAP_NAME = "map2.db"
        private const val USEN_STORES_NAME = "usen-stores.db"
    }

    class Map(context: Context) : DatabaseFile(context, MAP_NAME) {
        override val lastModifiedEntry get() = Prefs.map2LastModified
        override fun fetch(ifModifiedSince: String) = TownWiFiApi.map.get(ifModifiedSince)
    }

    class UsenStores(context: Context) : DatabaseFile(context, USEN_STORES_NAME) {
        override val lastModifiedEntry get() = Prefs.usenStoresLastModified
        override fun fetch(ifModifiedSince: String) = TownWiFiApi.usenStoresData.get(ifModifiedSince)
    }
}
