/*
 * Adds a contact callback to API error handling for point dialogs.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Stable

@Stable
interface PointErrorResolver : ApiErrorResolver {
    fun onContact()
}
