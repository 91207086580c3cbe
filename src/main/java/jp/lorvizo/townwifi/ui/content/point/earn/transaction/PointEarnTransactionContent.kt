package jp.lorvizo.townwifi.ui.content.point.earn.transaction

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Badge
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import jp.lorvizo.townwifi.ui.theme.BadgedBox
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.Tab
import jp.lorvizo.townwifi.ui.theme.TabRow
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.trackOnClick

/**
 * Content for the point-earn transaction screen.
 *
 * @param navigation Top app bar navigation.
 * @param badgeValues Tab badge values.
 * @param modifier Content modifier.
 * @param initialTab Initially selected tab; the first tab when null.
 * @param tabs Display tabs.
 * @param content Tab content.
 */
@Composable
fun PointEarnTransactionContent(
    navigation: TopAppBarNavigation,
    badgeValues: Map<PointEarnTransactionTab, BadgeValue>,
    modifier: Modifier = Modifier,
    initialTab: PointEarnTransactionTab? = null,
    tabs: List<PointEarnTransactionTab> = remember { PointEarnTransactionTab.entries },
    content: @Composable (PointEarnTransactionTab, Boolean) -> Unit,
) {
    ProvideScreenName(ScreenName.PointTransaction) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        Scaffold(
            modifier = modifier,
            topBar = {
                TopAppBar(
                    title = stringResource(R.string.point_earn_transaction_title),
                    navigation = navigation,
                )
            },
        ) { innerPadding ->
            PointEarnTransactionTabColumn(innerPadding, initialTab, tabs, badgeValues, content)
        }
    }
}

/**
 * Tab row for the point-earn transaction screen.
 *
 * @param badgeValues Tab badge values.
 * @param onTabSelect Tab selection callback.
 * @param modifier Tab row modifier.
 * @param currentTab Current tab.
 * @param tabs Display tabs.
 */
@Composable
internal fun PointEarnTransactionTabRow(
    badgeValues: Map<PointEarnTransactionTab, BadgeValue>,
    onTabSelect: (PointEarnTransactionTab) -> Unit,
    modifier: Modifier = Modifier,
    currentTab: PointEarnTransactionTab? = null,
    tabs: List<PointEarnTransactionTab> = remember { PointEarnTransactionTab.entries },
) {
    // indexOf gives -1 when currentTab is null or not in tabs, so TabRow can receive -1. Keying
    // remember on currentTab and tabs builds a fresh derived state whenever either changes.
    val selectedTabIndex by remember(currentTab, tabs) { derivedStateOf { tabs.indexOf(currentTab) } }

    TabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier,
    ) {
        for (mode in tabs) {
            // Equality against a null currentTab is false for every mode, so no tab shows as
            // selected until one is clicked.
            val selected = currentTab == mode
            Tab(
                selected = selected,
                onClick = trackOnClick(
                    name = ButtonName.Tab,
                    extras = EventExtras.pattern(mode.eventPattern),
                    // Keep the click callback stable across recompositions.
                    onClick = remember(onTabSelect, mode) { { onTabSelect(mode) } },
                ),
                selectedContentColor = UiTheme.colors.textHigh,
                unselectedContentColor = UiTheme.colors.textDisabled,
                content = {
                    PointEarnTransactionTabContent(
                        badgeValues = badgeValues,
                        mode = mode,
                    )
                },
            )
        }
    }
}

/** A tab's label, with its badge when it has one. */
@Composable
private fun PointEarnTransactionTabContent(
    badgeValues: Map<PointEarnTransactionTab, BadgeValue>,
    mode: PointEarnTransactionTab,
) {
    BadgedBox(badge = { badgeValues[mode]?.let { Badge(value = it) } }) {
        Text(text = mode.label, modifier = Modifier.padding(vertical = 12.dp))
    }
}

/**
 * Content preview for the point-earn transaction screen.
 */
@Preview
@Composable
private fun PointEarnTransactionContentPreview() {
    UiTheme {
        // Uses the defaults: no initial tab, every PointEarnTransactionTab entry, and no badges.
        // The content lambda draws nothing, so only the app bar and tab row show.
        PointEarnTransactionContent(
            navigation = TopAppBarNavigation.Back {},
            badgeValues = emptyMap(),
        ) { _, _ -> }
    }
}
