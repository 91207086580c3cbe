/*
 * Activity result contract that opens a Uri in a Custom Tab styled by figmaTheme. The caller's
 * builder block runs after the theme is applied, so it can override those settings.
 */
package jp.lorvizo.townwifi.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import androidx.browser.customtabs.CustomTabsIntent
import jp.lorvizo.townwifi.ui.extensions.figmaTheme
import jp.lorvizo.townwifi.ui.extensions.intentForLauncher

class CustomTabsIntentLauncher(
  private val builder: CustomTabsIntent.Builder.() -> Unit = {}
) : ActivityResultContract<Uri, Unit>() {

  override fun createIntent(context: Context, input: Uri): Intent {
    val builder = CustomTabsIntent.Builder().figmaTheme(context)
    this.builder(builder)
    val customTabsIntent = builder.build()
    return customTabsIntent.intentForLauncher(input)
  }

  // The result code and returned data are ignored; launching yields Unit.
  override fun parseResult(resultCode: Int, intent: Intent?) { }
}
