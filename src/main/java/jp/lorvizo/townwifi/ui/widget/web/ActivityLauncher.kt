/*
 * An activity-result contract for the WebView file chooser that turns the returned intent into an
 * array of picked URIs.
 */
package jp.lorvizo.townwifi.ui.widget.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import androidx.activity.result.contract.ActivityResultContract

/**
 * The input intent is launched unchanged. If the result intent is null, or the platform parser
 * returns null (for example on cancel), the result is an empty array, never null.
 */
internal class ActivityLauncher : ActivityResultContract<Intent, Array<Uri>>() {
    override fun createIntent(
        context: Context,
        input: Intent,
    ): Intent = input

    override fun parseResult(
        resultCode: Int,
        intent: Intent?,
    ): Array<Uri> =
        intent
            ?.let { WebChromeClient.FileChooserParams.parseResult(resultCode, it) }
            ?: arrayOf()
}
