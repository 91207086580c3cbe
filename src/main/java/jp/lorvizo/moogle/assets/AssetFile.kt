/*
 * Reads a whole asset into memory: read opens the path through the AssetManager and copies it in
 * 4096-byte chunks. It returns null if opening or reading throws.
 */
package jp.lorvizo.moogle.assets

import android.content.res.AssetManager
import java.io.ByteArrayOutputStream

class AssetFile(private val manager: AssetManager, private val path: String) {
    fun read(): ByteArray? {
        return try {
            this.manager.open(this.path).use { inputStream ->
                val outputStream = ByteArrayOutputStream()
                val buffer = ByteArray(4096)
                while (true) {
                    val readLen = inputStream.read(buffer)
                    // read returns -1 only at end of stream, so an empty asset yields an empty
                    // array, not null.
                    if (readLen == -1) {
                        break
                    }

                    outputStream.write(buffer, 0, readLen)
                }

                outputStream.toByteArray()
            }
        } catch (e: Exception) {
            null
        }
    }
}
