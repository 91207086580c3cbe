/*
 * Supplies composable content for the action-bonus part of a stamp card. A sample lambda shows
 * StampCardActionBonusContent with a tap that opens a fixed page through the platform URI handler.
 * Two ColumnScope blocks give the text for the action-required and failed states. Both blocks use
 * the same centered heading (body1, 48dp side padding) and message (body2, medium text color, 32dp
 * side padding); only the action-required block adds a link.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TextLink
import jp.lorvizo.townwifi.ui.theme.TextLinkSize
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.trackOnClick

object `ComposableSingletons$StampCardActionBonusContentKt` {
    internal val `lambda-1`: @Composable () -> Unit = @Composable {
        // LocalUriHandler.current can only be read during composition, so the handler is captured
        // here and then used later inside the onTap callback.
        val uriHandler = LocalUriHandler.current
        StampCardActionBonusContent(onTap = { uriHandler.openUri("https://www.example/media/1822/") })
    }
}

/**
 * Declared as an extension on ColumnScope, so it must be invoked inside a Column. There its
 * heading, message and link stack vertically in that order.
 */
internal val actionRequiredColumnContent: @Composable ColumnScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.action_bonus_action_required_heading),
        modifier = Modifier.padding(horizontal = 48.dp),
        style = UiTheme.typography.body1,
        textAlign = TextAlign.Center,
    )
    Text(
        text = stringResource(id = R.string.action_bonus_action_required_message),
        modifier = Modifier.padding(horizontal = 32.dp),
        style = UiTheme.typography.body2,
        color = UiTheme.colors.textMedium,
        textAlign = TextAlign.Center,
    )
    val uriHandler = LocalUriHandler.current
    TextLink(
        text = stringResource(R.string.action_bonus_action_required_action_detail),
        size = TextLinkSize.Small,
        onClick = trackOnClick(ButtonName.BLOG) {
            // Runs as the block passed to trackOnClick under ButtonName.BLOG. It uses the
            // uriHandler read during composition just above, because the click callback itself
            // cannot read a CompositionLocal.
            uriHandler.openUri(BlogUrl)
        },
    )
}

/**
 * Same heading and message layout as actionRequiredColumnContent but with no link, so this state
 * offers no follow-up action.
 */
internal val failedColumnContent: @Composable ColumnScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.action_bonus_failed_heading),
        modifier = Modifier.padding(horizontal = 48.dp),
        style = UiTheme.typography.body1,
        textAlign = TextAlign.Center,
    )
    Text(
        text = stringResource(id = R.string.action_bonus_failed_message),
        modifier = Modifier.padding(horizontal = 32.dp),
        style = UiTheme.typography.body2,
        color = UiTheme.colors.textMedium,
        textAlign = TextAlign.Center,
    )
}
