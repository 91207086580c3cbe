/*
 * Supplies on-disk paths for two database files and lets callers replace their contents. Each file
 * has a FileProvider that, once constructed, copies the same-named bundled asset into the database
 * directory on an IO coroutine if no file exists yet, then publishes the File. Path getters block
 * until that publication and writes suspend until it; every write goes through a temp file renamed
 * over the target.
 */
package jp.lorvizo.townwifi.data.source

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.InputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

@Singleton
class MapFileProvider @Inject constructor(
    @ApplicationContext private val context: Context,
    coroutineScope: CoroutineScope,
) {
    private val mapFileProvider = FileProvider(context, coroutineScope, "map2.db")
    private val usenStoresFileProvider = FileProvider(context, coroutineScope, "usen-stores.db")

    val mapFilePath: String get() = mapFileProvider.blockingGetAbsolutePath()
    val usenStoresFilePath: String get() = usenStoresFileProvider.blockingGetAbsolutePath()

    suspend fun writeToMapFile(input: InputStream) = mapFileProvider.write(input)
    suspend fun writeToUsenStoresFile(input: InputStream) = usenStoresFileProvider.write(input)

    private class FileProvider(
        context: Context,
        coroutineScope: CoroutineScope,
        name: String
    ) {
        private val localFile = context.getDatabasePath(name)
        // Stays null until seeding completes; filterNotNull makes first() suspend until then, and
        // every later first() returns at once.
        private val fileStateFlow: MutableStateFlow<File?> = MutableStateFlow(null)
        private val fileFlow: Flow<File> = fileStateFlow.filterNotNull()

        init {
            // Seed the database file from the bundled asset on first use
            coroutineScope.launch(Dispatchers.IO) {
                // A file already present, such as one from an earlier write, is kept rather than
                // overwritten by the asset.
                if (!localFile.isFile) {
                    val inputStream = context.assets.open(localFile.name).buffered()
                    writeToFile(inputStream)
                }
                fileStateFlow.value = localFile
            }
        }

        // runBlocking parks the caller's thread, including the main thread, until the initial copy
        // has published the file.
        fun blockingGetAbsolutePath() = runBlocking { fileFlow.first().absolutePath }

        suspend fun write(input: InputStream) {
            withContext(Dispatchers.IO) {
                // Wait until the initial copy has finished
                fileFlow.first()
                writeToFile(input.buffered())
            }
        }

        // Writes to a temporary file first, then replaces the local file with it
        private fun writeToFile(input: InputStream) {
            // For map2.db this is map2.db.tmp in the same folder, so the rename stays within one
            // directory.
            val tempFile = File(localFile.parentFile, "${localFile.name}.tmp")
            input.use {
                tempFile.outputStream().buffered().use {
                    input.copyTo(it)
                }
            }
            tempFile.renameTo(localFile)
        }
    }
}
