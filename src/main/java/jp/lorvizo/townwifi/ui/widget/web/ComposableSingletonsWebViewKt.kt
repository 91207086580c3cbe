/*
 * Holds a composable lambda that shows a WebView filling its parent. It loads one fixed page
 * through rememberWebViewState and does nothing on creation.
 */
package jp.lorvizo.townwifi.ui.widget.web

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * @suppress
 */
@Suppress("ktlint:standard:class-naming")
internal object ComposableSingletonsWebViewKt {
    val fullScreenWebView: @Composable () -> Unit = {
        WebView(
            state = rememberWebViewState(Uri.parse("https://media.example/webview/index.html")),
            modifier = Modifier.fillMaxSize(),
            onCreate = {},
        )
    }
}
