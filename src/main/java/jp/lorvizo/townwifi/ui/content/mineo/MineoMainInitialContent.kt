/*
 * Renders the shared main layout with loading set and no content lambda passed.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Composable
fun MineoMainInitialContent() {
    MineoMainLayout(loading = true)
}

@Composable
@Preview(showBackground = true)
private fun MineoMainInitialContentPreview() {
    // The preview is wrapped in the app theme.
    UiTheme {
        MineoMainInitialContent()
    }
}
