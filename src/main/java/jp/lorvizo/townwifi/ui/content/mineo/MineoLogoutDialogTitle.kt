/*
 * A singleton composable that draws the logout dialog's title in the theme's subtitle1Bold style
 * and textHigh colour.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

internal object MineoLogoutDialogTitle : @Composable () -> Unit {
  @Composable
  public override operator fun invoke() {
    // The title is looked up with stringResource, like the message, so it also follows the current
    // resource configuration.
    Text(stringResource(R.string.mineo_logout_dialog_title),
        color = UiTheme.colors.textHigh, style = UiTheme.typography.subtitle1Bold)
  }
}
