/*
 * Holds two composable lambdas as object fields, so each is built once. The second shows
 * MessageContent with Information selected and a no-op Close, and passes the first as the tab
 * label renderer.
 */
package jp.lorvizo.townwifi.ui.content.message

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation

object `ComposableSingletons$MessageContentKt` {
  internal val `lambda-1`: @Composable (MessageTab, Boolean) -> Unit = { tab, _ ->
    Text(tab.label.getString())
  }

  internal val `lambda-2`: @Composable () -> Unit = {
    MessageContent(MessageTab.Information, setOf(MessageTab.Information), TopAppBarNavigation.Close({ }), `lambda-1`)
  }
}
