/*
 * A singleton composable that draws the logout dialog's message in the theme's body2 style and
 * textMedium colour.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

internal object MineoLogoutDialogMessage : @Composable () -> Unit {
  @Composable
  public override operator fun invoke() {
    // stringResource looks the text up on every composition, so the shown string follows the
    // current resource configuration.
    Text(stringResource(R.string.mineo_logout_dialog_message),
        color = UiTheme.colors.textMedium, style = UiTheme.typography.body2)
  }
}
