/*
 * A single callback that the error UI invokes to open the Play Store.
 */
package jp.lorvizo.townwifi.ui.widget.error

fun interface ApiErrorResolver {
    fun onPlayStoreOpen()
}
