/*
 * Wraps text that is turned into a String only when asked, either from a string resource with
 * format arguments or as a fixed literal. The Context and Composable overloads both pass down to
 * the Resources variant that each subclass implements.
 */
package jp.lorvizo.townwifi.ui.resource

import android.content.Context
import android.content.res.Resources
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

/** Composableで使用できる文字列リソース. **/
interface AString {

    class Resource(
        @StringRes private val stringResId: Int,
        private vararg val args: Any
    ) : AString {
        override fun getString(resources: Resources): String {
            // Spreads the stored args so they fill the resource's format placeholders.
            return resources.getString(stringResId, *args)
        }
    }

    data class Text(private val text: String) : AString {
        override fun getString(resources: Resources): String {
            return text
        }
    }

    fun getString(resources: Resources): String

    fun getString(context: Context): String {
        return getString(context.resources)
    }

    @Composable
    fun getString(): String {
        // Recompose it on configuration change:
        @Suppress("UNUSED_VARIABLE")
        val configuration = LocalConfiguration.current
        // Reading LocalConfiguration above makes this call recompose when the configuration
        // changes, so the string is resolved again.
        return getString(LocalContext.current)
    }
}
