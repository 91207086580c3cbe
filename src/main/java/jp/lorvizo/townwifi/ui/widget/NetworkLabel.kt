/*
 * Shows a label that reads as cellular or Wi-Fi, taking both its string resource and its theme
 * color from one flag and handing them to GhostLabel; the preview stacks both states in a padded
 * column.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Composable
fun NetworkLabel(
    cellular: Boolean,
    modifier: Modifier = Modifier
) {
    // Text and color each branch on the same cellular flag, so changing one branch alone would
    // pair a cellular string with the Wi-Fi color, or the reverse.
    GhostLabel(
        text = stringResource(
            if (cellular) {
                R.string.network_label_cellular
            } else {
                R.string.network_label_wifi
            }
        ),
        modifier = modifier,
        color = if (cellular) {
            UiTheme.colors.modification01
        } else {
            UiTheme.colors.primaryPale
        }
    )
}

@Preview
@Composable
private fun NetworkLabelPreview() {
    UiTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            NetworkLabel(true)
            Spacer(Modifier.height(16.dp))
            NetworkLabel(false)
        }
    }
}
