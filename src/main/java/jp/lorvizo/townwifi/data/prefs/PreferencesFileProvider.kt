/*
 * Supplies the DataStore preferences file for the given name, resolved from the application
 * context rather than from the context passed in.
 */
package jp.lorvizo.townwifi.data.prefs

import android.content.Context

import androidx.datastore.preferences.preferencesDataStoreFile

import java.io.File

private class PreferencesFileProvider(
    private val context: Context,
    private val name: String,
) : () -> File {
    override fun invoke(): File =
        context.applicationContext.preferencesDataStoreFile(name)
}
