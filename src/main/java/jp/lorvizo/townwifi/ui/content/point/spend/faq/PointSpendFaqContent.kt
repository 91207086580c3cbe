/*
 * Builds the screen for the point-spend FAQ: a top bar, one tappable row per PointSpendFaqItem
 * entry, and a caption with a contact link below. Tapping a row sends the event through
 * trackOnClick and then calls onDetail with that entry. Tapping the link calls onHelp directly.
 * All content sits inside ProvideScreenName, so the screen-show tracking and the row-click
 * tracking both run within the PointSpendFaq screen-name scope.
 */
package jp.lorvizo.townwifi.ui.content.point.spend.faq

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ListItem
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TextLink
import jp.lorvizo.townwifi.ui.theme.TextLinkSize
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.theme.rememberTopAppBarNavigation
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.layouts.GridColumn

@Composable
fun PointSpendFaqContent(
    navigation: TopAppBarNavigation,
    onDetail: (PointSpendFaqItem) -> Unit,
    onHelp: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Keep the tracking calls below inside this block so they run under ScreenName.PointSpendFaq.
    ProvideScreenName(ScreenName.PointSpendFaq) {
        // This is called during composition, so the screen-show event depends on the tracker's
        // resume handling rather than on each recomposition.
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        Scaffold(
            modifier = modifier,
            topBar = { PointSpendFaqTopBar(navigation) },
            content = {
                PointSpendFaqItemList(onDetail)
                PointSpendFaqHelp(onHelp)
            }
        )
    }
}

/**
 * Renders the screen with a remembered navigation and no-op callbacks, so taps do nothing in the
 * preview.
 */
@Preview
@Composable
private fun PointSpendFaqContentPreview() {
    UiTheme {
        PointSpendFaqContent(
            navigation = rememberTopAppBarNavigation(),
            onDetail = {},
            onHelp = {}
        )
    }
}

@Composable
private fun PointSpendFaqItemList(
    onDetail: (PointSpendFaqItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // The entries list is read once and kept across recompositions. The order of the enum's
    // entries is the order of the rows.
    val items = remember { PointSpendFaqItem.entries }
    GridColumn(modifier = modifier) {
        // Each row is tagged with its item's eventPattern. The onDetail wrapper is remembered per
        // item and callback, so it is rebuilt only when either one changes.
        items.forEach { item ->
            ListItem(
                headlineContent = { PointSpendFaqItemLabel(item = item) },
                modifier = Modifier.clickable(
                    onClick = trackOnClick(
                        ButtonName.Detail,
                        EventExtras.pattern(item.eventPattern),
                        remember(onDetail, item) { { onDetail(item) } }
                    )
                )
            )
        }
    }
}

@Composable
private fun PointSpendFaqHelp(onHelp: () -> Unit, modifier: Modifier = Modifier) {
    // Places the caption above the link, left-aligned, with an 8dp gap between them.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.point_spend_faq_message),
            style = UiTheme.typography.caption
        )
        TextLink(
            text = stringResource(R.string.point_spend_faq_contact),
            size = TextLinkSize.Small,
            onClick = onHelp
        )
    }
}

@Composable
private fun PointSpendFaqTopBar(navigation: TopAppBarNavigation) {
    TopAppBar(title = stringResource(R.string.point_spend_top_faq), navigation = navigation)
}

/**
 * Only the item's title is shown; no subtitle or trailing content.
 */
@Composable
private fun PointSpendFaqItemLabel(item: PointSpendFaqItem) {
    Text(text = item.title)
}
