/*
 * Renders the points action bar content with its buttons inside a Surface that fills the preview
 * area, for the Compose preview.
 */
package jp.lorvizo.townwifi.ui.content.point.earn

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import jp.lorvizo.townwifi.ui.theme.Surface

@Composable
@Preview
private fun PointEarnTopActionBarPreview() {
    Surface(Modifier.fillMaxSize()) {
        PointEarnTopActionBarContent()
    }
}
