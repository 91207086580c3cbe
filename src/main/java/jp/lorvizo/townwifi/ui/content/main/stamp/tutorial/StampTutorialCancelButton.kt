/*
 * Draws a clickable, rounded row with a cancel label followed by a close icon, and passes taps to
 * the caller's onClick. The row has no state of its own. The caller's modifier goes first, and
 * clipping, click handling and padding are chained onto it.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Icon
import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Composable
fun StampTutorialCancelButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Sets LocalContentColor for everything inside, so children that read it use fieldWhite
    // without being given a color.
    CompositionLocalProvider(LocalContentColor provides UiTheme.colors.fieldWhite) {
        // Clip comes before clickable so the press ripple stays inside the rounded corners.
        // Padding comes after clickable so the 8.dp margin is also tappable.
        Row(
            modifier = modifier
                .clip(RoundedCornerShape(4.dp))
                .clickable(onClick = onClick)
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                text = stringResource(R.string.stamp_tutorial_action_cancel),
                style = UiTheme.typography.h6,
            )
            // contentDescription is null because the text beside the icon already labels the
            // button.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
            )
        }
    }
}
