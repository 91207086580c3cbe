/*
 * Draws the bottom navigation bar: one equal-width item for each MainTab entry, plus a balloon
 * drawn above the bar over the PointEarn tab. MainNavigationBar first subcomposes and measures the
 * items to one shared fixed size. It then uses the resulting item width to work out where the
 * balloon points, and only after that subcomposes and measures the balloon. Each item routes its
 * click through trackOnClick to onTabSelect, shares one interaction source between its selectable
 * column and the ripple on its icon pill, and animates icon and label colors between two theme
 * text colors.
 */
package jp.lorvizo.townwifi.ui.content.main

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.ui.extensions.rememberFixed
import jp.lorvizo.townwifi.ui.theme.Badge
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import jp.lorvizo.townwifi.ui.theme.Icon
import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.trackOnClick

@Composable
fun MainNavigationBar(
    currentTab: MainTab,
    modifier: Modifier = Modifier,
    onTabSelect: (tab: MainTab) -> Unit = {},
    stampFullBalloonState: StampFullBalloonState = remember { StampFullBalloonState() },
    enabled: Boolean = true,
    badgeValues: Map<MainTab, BadgeValue> = emptyMap(),
    onTabPositioned: (tab: MainTab, coordinates: LayoutCoordinates) -> Unit = { _, _ -> },
) {
    // Remembering the entries list keeps the same list instance across recompositions.
    val tabs = remember { MainTab.entries }
    SubcomposeLayout(
        modifier = modifier.background(color = UiTheme.colors.fieldWhite),
    ) { constraints ->
        val tabMeasurables = subcompose(slotId = "Tabs") {
            tabs.forEach { tabMapping ->
                val onSelect = remember(onTabSelect, tabMapping) { { onTabSelect(tabMapping) } }
                MainNavigationBarItem(
                    tab = tabMapping,
                    selected = tabMapping == currentTab,
                    onSelect = onSelect,
                    modifier = Modifier
                        .layoutId(tabMapping)
                        .onGloballyPositioned(
                            remember(onTabPositioned, tabMapping) {
                                { coordinates: LayoutCoordinates -> onTabPositioned(tabMapping, coordinates) }
                            },
                        ),
                    enabled = enabled,
                    badgeValue = badgeValues[tabMapping],
                )
            }
        }
        // Integer division: a maxWidth of 1081 px with five measurables gives 216 px per tab,
        // leaving 1 px empty at the right end. The coercion avoids dividing by zero when there are
        // no tabs.
        val tabWidth = constraints.maxWidth / tabMeasurables.size.coerceAtLeast(minimumValue = 1)
        // Takes the tallest item's intrinsic height at that width, with a floor of 74dp. With no
        // measurables the height is exactly 74dp.
        val tabHeight = (tabMeasurables.maxOfOrNull { it.minIntrinsicHeight(tabWidth) } ?: 0)
            .coerceAtLeast(74.dp.roundToPx())
        // Fixed constraints force every item to the same width and height, whatever its label or
        // badge needs.
        val tabConstraints = Constraints.fixed(width = tabWidth, height = tabHeight)
        val tabPlaceables = tabMeasurables.map { it.measure(tabConstraints) }

        // Dropping the minimums lets the balloon measure smaller than the bar while still being
        // capped by the bar's maximum size.
        val balloonConstraints = constraints.copy(
            minWidth = 0,
            minHeight = 0,
        )
        // Matches against the id set by layoutId(tabMapping) above. If no PointEarn item exists,
        // the index is -1.
        val balloonAnchorIndex = tabMeasurables.indexOfFirst { it.layoutId == MainTab.PointEarn }
        // Gives the horizontal center of the anchor tab: index 2 with a tabWidth of 216 px yields
        // 2.5 × 216 = 540 px, converted to dp for the balloon.
        val balloonAnchorOffset = ((balloonAnchorIndex + 0.5f) * tabWidth).toDp()

        val balloonMeasurables =
            subcompose(slotId = "StampFullBalloon") { StampFullBalloon(stampFullBalloonState, balloonAnchorOffset) }
        // first() throws if the balloon slot emits no layout, so this expects StampFullBalloon to
        // emit at least one.
        val balloonPlaceable = balloonMeasurables.first().measure(balloonConstraints)
        // The balloon is placed above the bar, outside its bounds
        layout(constraints.maxWidth, tabHeight) {
            // A negative y places the balloon's full height above the bar. The reported layout
            // height stays tabHeight, so the balloon never makes the bar taller.
            balloonPlaceable.place(x = 0, y = -balloonPlaceable.height)
            // Items go left to right in entry order, each offset by a whole tabWidth.
            tabPlaceables.forEachIndexed { index, tabPlaceable ->
                tabPlaceable.place(x = index * tabWidth, y = 0)
            }
        }
    }
}

@Composable
private fun MainNavigationBarItem(
    tab: MainTab,
    selected: Boolean,
    onSelect: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    badgeValue: BadgeValue? = null,
) {
    // Keyed on selected, so a fresh interaction source replaces the old one whenever selection
    // changes, and interactions held by the old one are not carried over.
    val interactionSource = remember(selected) { MutableInteractionSource() }
    // The selectable area covers the whole column but draws no indication of its own. Its shared
    // interactionSource drives the ripple on the icon pill instead.
    Column(
        modifier = modifier
            .selectable(
                selected = selected,
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = null,
                onClick = trackOnClick(
                    ButtonName.Tab,
                    EventExtras.pattern(tab.eventPattern),
                    onSelect,
                ),
            )
            .padding(top = 12.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 60dp pill is clipped to a circle, so both the ripple and the selected background
        // stay inside the rounded shape.
        Box(
            modifier = Modifier
                .width(60.dp)
                .clip(CircleShape)
                .indication(
                    interactionSource = interactionSource,
                    indication = ripple(color = UiTheme.colors.primary),
                )
                .then(
                    if (selected) {
                        // Only the selected item gets the frame-colored background behind its
                        // icon.
                        Modifier.background(color = UiTheme.colors.frame)
                    } else {
                        Modifier
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            // A badge appears only when a value exists for this tab, pinned to the pill's top-end
            // corner.
            if (badgeValue != null) {
                Badge(
                    badgeValue,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 4.dp, end = 10.dp),
                )
            }
            MainNavigationBarItemIcon(
                selected = selected,
                painter = tab.icon,
                modifier = Modifier.padding(4.dp),
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        MainNavigationBarItemLabel(
            selected = selected,
            text = tab.label,
        )
    }
}

@Composable
private fun MainNavigationBarItemIcon(
    selected: Boolean,
    painter: Painter,
    modifier: Modifier = Modifier,
) {
    // The color animates toward textHigh when selected and textMedium otherwise, and is then
    // handed to Icon through LocalContentColor.
    val labelColor by animateColorAsState(
        targetValue = if (selected) {
            UiTheme.colors.textHigh
        } else {
            UiTheme.colors.textMedium
        },
        label = "IconColor",
    )
    CompositionLocalProvider(LocalContentColor provides labelColor) {
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = modifier,
        )
    }
}

@Composable
private fun MainNavigationBarItemLabel(
    selected: Boolean,
    text: String,
    modifier: Modifier = Modifier,
) {
    // This animation has the same targets as the icon's, so the label and icon fade together when
    // selection changes.
    val labelColor by animateColorAsState(
        targetValue = if (selected) {
            UiTheme.colors.textHigh
        } else {
            UiTheme.colors.textMedium
        },
        label = "LabelColor",
    )
    Text(
        text = text,
        modifier = modifier,
        color = labelColor,
        textAlign = TextAlign.Center,
        style = UiTheme.typography.captionBold.rememberFixed(),
    )
}

@Preview
@Composable
private fun MainNavigationBarPreview() {
    UiTheme {
        // Renders the bar with PointEarn selected and all other parameters left at their defaults.
        MainNavigationBar(currentTab = MainTab.PointEarn)
    }
}
