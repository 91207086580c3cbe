package jp.lorvizo.townwifi.ui.widget.web

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * WebViewの初期状態をComposableで生成する。
 *
 * 注意：URLの変更を監視しないため、URLの更新が必要な場合は毎回同じキーで変更する必要がある
 * 例：URLを変更する度にキーを変更し、リコンポーズする、など
 */
@Composable
fun rememberWebViewState(
    url: String,
    additionalHttpHeaders: Map<String, String> = emptyMap()
): WebViewState {
    val uri = Uri.parse(url)
    return rememberWebViewState(uri, additionalHttpHeaders)
}

@Composable
fun rememberWebViewState(
    url: Uri,
    additionalHttpHeaders: Map<String, String> = emptyMap()
): WebViewState = rememberWebViewState(
    destination = WebDestination.GetUrl(url, additionalHttpHeaders)
)

/**
 * remember has no key, so destination is read only on first composition. Later arguments are
 * ignored unless the caller changes an enclosing key.
 */
@Composable
fun rememberWebViewState(
    destination: WebDestination,
): WebViewState = remember { WebViewState(destination) }
