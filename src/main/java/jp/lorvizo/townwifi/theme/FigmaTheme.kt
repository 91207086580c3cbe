/*
 * Wraps content in UiTheme and supplies app-specific composition locals: a Firebase event tracker,
 * a context-bound URI handler, and one resolver instance that serves API, point and Mineo errors
 * alike.
 */
package jp.lorvizo.townwifi.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler

import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.error.LocalApiErrorResolver
import jp.lorvizo.townwifi.ui.widget.error.LocalMineoErrorResolver
import jp.lorvizo.townwifi.ui.widget.error.LocalPointErrorResolver

@Composable
fun FigmaTheme(
    content: @Composable () -> Unit
) {
    UiTheme {
        // アプリ固有のハンドラーを用意します

        val context = LocalContext.current
        // Rebuilt only when the Context changes, so activities are always launched from the
        // current context.
        val figmaUriHandler = remember(context) {
            FigmaUriHandler(context)
        }
        // Keyed on the handler, so the resolver stays bound to that same handler instance across
        // recompositions.
        val errorResolver = remember(figmaUriHandler) {
            DefaultErrorResolver(figmaUriHandler)
        }

        CompositionLocalProvider(
            LocalEventTracker provides FirebaseEventTracker,
            LocalUriHandler provides figmaUriHandler,
            // ここにエラーのハンドラーも反映されている
            LocalApiErrorResolver provides errorResolver,
            LocalPointErrorResolver provides errorResolver,
            LocalMineoErrorResolver provides errorResolver,
        ) {
            // エラーのダイアログの部品は、反映されたエラーハンドラーを組み込んでいるレイアウトの中で利用する
            content()
        }
    }
}
