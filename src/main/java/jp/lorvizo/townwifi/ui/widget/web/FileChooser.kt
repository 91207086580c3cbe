/*
 * Lets the chrome client request a file pick without holding an activity. rememberFileChooser
 * makes one instance per composition and connects it to a registered activity-result launcher,
 * whose results flow back through onResult.
 */
package jp.lorvizo.townwifi.ui.widget.web

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * ファイル選択の処理を委譲するための抽象化レイヤー。
 * @see [FileChooserImpl]
 */
internal interface FileChooser {
    fun launch(
        param: WebChromeClient.FileChooserParams,
        callback: ValueCallback<Array<Uri>>,
    ): Boolean
}

@Composable
internal fun rememberFileChooser(): FileChooser {
  // remember keeps the same instance, and so the same pending callback, across recompositions. The
  // launcher is reassigned on each composition so that the lateinit property is always set before
  // launch can run.
  val fileChooser = remember { FileChooserImpl() }
  fileChooser.launcher = rememberLauncherForActivityResult(ActivityLauncher(), fileChooser::onResult)
  return fileChooser
}
