/*
 * Hosts the Compose GameWebViewScreen inside FigmaTheme, showing the Uri passed in by
 * createIntent.
 */
package jp.lorvizo.townwifi.activity

import androidx.activity.ComponentActivity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.screen.point.earn.game.GameWebViewScreen
import jp.lorvizo.townwifi.theme.FigmaTheme

@AndroidEntryPoint(ComponentActivity::class)
class GameWebViewActivity: Hilt_GameWebViewActivity( ){
  companion object {
    private const val EXTRA_URL = "url"

    fun createIntent(context: Context, url: Uri): Intent = Intent(context, GameWebViewActivity::class.java).apply {
      putExtra(EXTRA_URL, url)
    }
  }
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // On API 33 and above the typed getParcelableExtra overload is used; older versions fall back
    // to the untyped one. The !! throws if the activity starts without the url extra, so it must
    // be launched through createIntent.
    val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      intent.getParcelableExtra(EXTRA_URL, Uri::class.java)
    } else {
      intent.getParcelableExtra(EXTRA_URL)
    }!!

    setContent {
      FigmaTheme {
        GameWebViewScreen(uri)
      }
    }
  }
}
