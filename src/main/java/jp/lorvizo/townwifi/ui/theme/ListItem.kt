/*
 * Lays out a single list row with an optional leading slot, a headline with an optional supporting
 * line under it, and an optional trailing slot, plus a preview. Each slot is wrapped in a
 * CompositionLocalProvider that sets LocalTextStyle and LocalContentColor from UiTheme, so plain
 * Text and Icon calls inside the slots take those values without being styled one by one. The
 * headline gets textHigh and the other slots get textMedium. The supporting line uses caption and
 * the rest use subtitle1.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun ListItem(
    headlineContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    supportingContent: (@Composable () -> Unit)? = null,
    leadingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    // The 16 dp gaps from spacedBy fall only between slots that are present, because a null slot
    // emits nothing through the safe call.
    Row(
        modifier = modifier.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        leadingContent?.run {
            CompositionLocalProvider(
                LocalTextStyle provides UiTheme.typography.subtitle1,
                LocalContentColor provides UiTheme.colors.textMedium,
            ) {
                leadingContent()
            }
        }
        // weight(1f) gives the text column all the width the leading and trailing slots leave,
        // which pushes the trailing content to the end edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            CompositionLocalProvider(
                LocalTextStyle provides UiTheme.typography.subtitle1,
                LocalContentColor provides UiTheme.colors.textHigh,
            ) {
                headlineContent()
            }
            // When this is null, nothing follows the headline, so a headline-only item gets no 4
            // dp gap below it.
            supportingContent?.run {
                CompositionLocalProvider(
                    LocalTextStyle provides UiTheme.typography.caption,
                    LocalContentColor provides UiTheme.colors.textMedium,
                ) {
                    supportingContent()
                }
            }
        }
        trailingContent?.run {
            CompositionLocalProvider(
                LocalTextStyle provides UiTheme.typography.subtitle1,
                LocalContentColor provides UiTheme.colors.textMedium,
            ) {
                trailingContent()
            }
        }
    }
}

/**
 * Renders inside UiTheme with all four slots filled, so the styles of every slot can be seen at
 * once.
 */
@Preview(group = "component")
@Composable
private fun ListItemPreview() {
    UiTheme {
        ListItem(
            leadingContent = {
                Icon(
                    imageVector = TownWifiIcons.Share,
                    contentDescription = null,
                    modifier = Modifier.size(40.dp)
                )
            },
            headlineContent = {
                Text(text = "NTT_Free_Wi-Fi")
            },
            supportingContent = {
                Text(text = "共有者: 4人")
            },
            trailingContent = {
                Icon(
                    imageVector = TownWifiIcons.KeyboardArrowRight,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
            },
        )
    }
}
