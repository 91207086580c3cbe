/*
 * Thin wrappers over private SharedPreferences files, addressed by file name and key. Every call
 * looks the file up again through getPreference.
 */
package jp.valnerio.utils

import android.content.Context
import android.content.SharedPreferences

internal class PrefUtil {
    companion object {
        /**
         * Missing keys read as "" and 0, so a stored empty string or zero can't be told apart from
         * an absent key.
         */
        fun getString(context: Context, fileName: String, key: String) =
            getPreference(context, fileName).getString(key, "") ?: ""
        fun getInt(context: Context, fileName: String, key: String) =
            getPreference(context, fileName).getInt(key, 0)
        /**
         * apply() writes to disk asynchronously, but a read right after it already sees the new
         * value in memory.
         */
        fun setString(context: Context, fileName: String, key: String, value: String) {
            getPreference(context, fileName).edit()
                .putString(key, value)
                .apply()
        }
        fun setInt(context: Context, fileName: String, key: String, value: Int) {
            getPreference(context, fileName).edit()
                .putInt(key, value)
                .apply()
        }

        private fun getPreference(context: Context, fileName: String): SharedPreferences =
            context.getSharedPreferences(
                fileName,
                Context.MODE_PRIVATE
            )
    }
}
