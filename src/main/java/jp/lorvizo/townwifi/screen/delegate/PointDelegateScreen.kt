/*
 * Shows a loading screen while the view model fetches the URL for id, then opens that URL and
 * finishes, or shows an error dialog that can retry or close.
 */
package jp.lorvizo.townwifi.screen.delegate

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.hilt.navigation.compose.hiltViewModel
import jp.lorvizo.townwifi.ui.widget.ScreenLoading
import jp.lorvizo.townwifi.ui.widget.error.PointErrorDialog

@Composable
fun PointDelegateScreen(
  id: String,
  onFinish: () -> Unit,
  model: PointDelegateViewModel = hiltViewModel(),
) {
  val handler = LocalUriHandler.current

  // 1. 接続先URLを受けとったら開く
  LaunchedEffect(model) {
    // This collector is started before the fetch because the flow keeps no replay, so a URL
    // emitted while nothing collects would be lost.
    model.urlFlow.collect { url ->
      handler.openUri(url)
      onFinish()
    }
  }

  // 2. 接続先URLを取得する
  LaunchedEffect(model) {
    model.onLaunch(id)
  }

  ScreenLoading(
    modifier = Modifier.fillMaxSize(),
  )

  // Retry clears the reason first, which hides the dialog while the request runs again.
  model.errorReason?.let {
    PointErrorDialog(
      reason = it,
      onRetry = { model.onLaunch(id) },
      onClose = onFinish,
    )
  }
}
