/*
 * Composable lambda drawing a full-width row, padded 16dp horizontally, with a mascot image 8dp
 * from a caption message. getMascotMessage receives the bold caption style as a SpanStyle, while
 * the whole text uses the regular caption style.
 */
package jp.lorvizo.townwifi.ui.content.aeonmobile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

internal val PreviewMascotRow: @Composable () -> Unit = {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        // contentDescription is null, so accessibility services treat the image as decorative.
        Image(painterResource(R.drawable.attention_kuma), contentDescription = null)
        // With bottom alignment and 8dp vertical padding, the caption's lower edge sits 8dp above
        // the image's bottom.
        Text(
            text = getMascotMessage(UiTheme.typography.captionBold.toSpanStyle()),
            modifier = Modifier.padding(vertical = 8.dp),
            color = UiTheme.colors.textHigh,
            style = UiTheme.typography.caption
        )
    }
}
