/*
 * Holds one composable that renders the web error dialog title. The title text comes from string
 * resources and is drawn in the theme's bold subtitle1 typography.
 */
package jp.lorvizo.townwifi.ui.widget.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

object `ComposableSingletons$WebErrorDialogKt` {
  internal var lambda_1: @Composable () -> Unit = {
    Text(
        text = stringResource(id = R.string.dialog_web_error_title),
        style = UiTheme.typography.subtitle1Bold,
    )
  }
}
