/*
 * Shows a titled card of notes: a rounded, frame-coloured surface holding a bold caption heading
 * from a string resource and, beneath it, the given strings as a bulleted list in a medium-toned
 * caption style.
 */
package jp.lorvizo.townwifi.ui.content.transfer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.FigmaBulletList

@Composable
fun TransferNotes(
    notes: List<String>,
    modifier: Modifier = Modifier
) {
    // The caller's modifier goes on the outer surface, so size and placement apply to the whole
    // card while the inner padding stays fixed.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(4.dp),
        color = UiTheme.colors.frame
    ) {
        // The 16dp padding sits inside the surface so the frame colour shows around the content,
        // and the 4dp spacing separates heading from list.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.transfer_notes),
                style = UiTheme.typography.captionBold
            )
            FigmaBulletList(
                values = notes,
                textStyle = UiTheme.typography.caption,
                color = UiTheme.colors.textMedium
            )
        }
    }
}
