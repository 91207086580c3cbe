/*
 * Compose preview that shows the number 123 as a NumberIcon inside UiTheme, using its built
 * ImageVector with no content description.
 */
package jp.lorvizo.townwifi.ui.widgets.icons

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Preview
@Composable
private fun FigmaIconsPreview() {
    UiTheme {
        Image(
            imageVector = NumberIcon(123).imageVector,
            contentDescription = null
        )
    }
}
