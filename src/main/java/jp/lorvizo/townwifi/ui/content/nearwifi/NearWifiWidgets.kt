/*
 * Holds small building blocks shared by the near Wi-Fi screens: the leading icon of a row, its
 * title text, and the refreshable container for the list. RefreshBox stacks the open-map button
 * over the caller's content in one box. The button therefore floats above the list instead of
 * scrolling with it.
 */
package jp.lorvizo.townwifi.ui.content.nearwifi

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.PullToRefresh
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * A row's leading icon, with the label (a place's distance) under it when there is one.
 */
@Composable
internal fun Symbol(painter: Painter, label: String? = null) {
    // The icon is always 24 dp and carries no content description; a null label adds nothing, so
    // rows without a distance keep only the icon.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Image(painter = painter, contentDescription = null, modifier = Modifier.size(24.dp))
        label?.let { Text(text = it, style = UiTheme.typography.caption) }
    }
}

@Composable
internal fun Title(text: String, modifier: Modifier = Modifier) {
    Text(text = text, modifier = modifier, style = UiTheme.typography.subtitle2)
}

/**
 * The list, refreshed by pulling it down, with a button that opens the map while the location
 * can be used.
 */
@Composable
internal fun RefreshBox(
    locationEnabled: Boolean,
    locationGranted: Boolean,
    onRefresh: () -> Unit,
    onOpenMapButtonClick: () -> Unit,
    contentPadding: PaddingValues,
    content: @Composable () -> Unit,
) {
    PullToRefresh(onRefresh = onRefresh) {
        Box(modifier = Modifier.fillMaxSize()) {
            content()
            // Both conditions are required; if location is off or the permission is missing, the
            // button is not composed at all.
            if (locationEnabled && locationGranted) {
                // contentPadding is applied before the fixed 16 dp, so the button first clears the
                // screen's insets and then keeps its own margin.
                PrimaryButton(
                    text = stringResource(R.string.near_wifi_list_label),
                    onClick = onOpenMapButtonClick,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(contentPadding)
                        .padding(16.dp),
                )
            }
        }
    }
}
