/*
 * Draws one introduction page as a column, with the page's message text above its image, which
 * stretches to fill the column's width.
 */
package jp.lorvizo.townwifi.ui.content.main.restructure

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Composable
fun RestructureIntroductionPageContent(page: RestructureIntroductionPage, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, then fixed padding: 16dp on top, 32dp at the bottom and
    // 24dp on each side. A 40dp gap separates the text from the image.
    Column(
        modifier = modifier
            .padding(top = 16.dp, bottom = 32.dp)
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.spacedBy(40.dp)
    ) {
        Text(page.message, style = UiTheme.typography.h5Bold)
        // The image has no content description, and FillWidth scales it to the full width while
        // keeping its aspect ratio.
        Image(
            painter = page.image,
            contentDescription = null,
            contentScale = ContentScale.FillWidth,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
