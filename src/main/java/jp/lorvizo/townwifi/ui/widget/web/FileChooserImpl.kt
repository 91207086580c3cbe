/*
 * Keeps the WebView's pending file callback and starts the picker through the launcher. The picked
 * URIs are delivered to that callback when the result comes back.
 */
package jp.lorvizo.townwifi.ui.widget.web

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.compose.ManagedActivityResultLauncher
import timber.log.Timber

internal class FileChooserImpl : FileChooser {
    /**
     * Holds the callback from the most recent launch, which is the one onResult will answer.
     */
    private var callback: ValueCallback<Array<Uri>>? = null
    /**
     * Must be assigned before launch is called, which rememberFileChooser does. Otherwise the
     * first access throws.
     */
    lateinit var launcher: ManagedActivityResultLauncher<Intent, Array<Uri>>

    override fun launch(param: WebChromeClient.FileChooserParams, callback: ValueCallback<Array<Uri>>): Boolean {
        return try {
            // The callback is stored before launching, so the result can always find it.
            this.callback = callback
            launcher.launch(param.createIntent())
            true
        } catch (e: ActivityNotFoundException) {
            Timber.w(e)
            false
        }
    }

    fun onResult(result: Array<Uri>) {
        // If launch never ran, callback is null and the result is dropped. A cancelled pick
        // delivers an empty array, not null.
        callback?.onReceiveValue(result)
    }
}
