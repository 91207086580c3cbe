/*
 * Lays out a horizontally scrolling row of point-earning tabs, each given one shared fixed width.
 * A SubcomposeLayout reads the available width and derives a PointEarnTabRowLayoutPolicy with the
 * padding and a tab width. When there are more tabs than whole tabs fit, that width can grow by
 * spreading the leftover space. The row content is then composed with that policy. The scroll
 * state uses the same values to animate the selected tab toward the viewport center, and a custom
 * Layout places every tab at that width.
 */
@file:Suppress("DEPRECATION_ERROR")

package jp.lorvizo.townwifi.ui.content.point.earn

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.Constraints
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.ui.extensions.rememberFixed
import jp.lorvizo.townwifi.ui.theme.Badge
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.trackOnClick

/**
 * tabs defaults to every PointEarnTab entry, enabled switches clicking on or off for every item,
 * and a tab missing from badgeValues or mapped to null shows no badge.
 */
@Composable
fun PointEarnTabRow(
    currentTab: PointEarnTab,
    badgeValues: Map<PointEarnTab, BadgeValue?>,
    onTabSelect: (tab: PointEarnTab) -> Unit,
    modifier: Modifier = Modifier,
    tabs: List<PointEarnTab> = remember { PointEarnTab.entries },
    enabled: Boolean = true,
) {
    // The lambda runs inside the measuring subcomposition, so the scroll state and the row both
    // use the policy computed from this pass's width. Each item fills the fixed cell the row gives
    // it.
    PointEarnTabRowLayoutPolicyMeasurement(tabs.size, modifier = modifier) { layoutPolicy ->
        val scrollState = rememberPointEarnTabRowScrollState(tabs, currentTab, layoutPolicy)

        // レイアウト
        PointEarnTabRowLayout(
            layoutPolicy = layoutPolicy,
            tabs = tabs,
            modifier = Modifier.horizontalScroll(scrollState)
        ) { tab ->
            PointEarnTabItem(
                tab = tab,
                value = badgeValues[tab],
                selected = currentTab == tab,
                onSelect = { onTabSelect(tab) },
                clickable = enabled,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

@Composable
private fun PointEarnTabRowLayoutPolicyMeasurement(
    tabCount: Int,
    modifier: Modifier = Modifier,
    content: @Composable (PointEarnTabRowLayoutPolicy) -> Unit,
): Unit = SubcomposeLayout(modifier = modifier) { constraints ->
    val tabHorizontalPaddingDp = 8.dp
    val tabHorizontalPadding = tabHorizontalPaddingDp.toPx()
    val tabLayoutWidth = 62.dp.toPx()
    val basicItemContentWidth = 8.dp.toPx()
    // With 62dp and 8dp this is 27dp..35dp, the band of leftover width that needs no widening.
    val itemContentOffsetRange = (tabLayoutWidth - basicItemContentWidth).div(2).let { it..(tabLayoutWidth - it) }

    var additionalSpace = 0f

    // タブの戦闘と末尾のタブわ中央から表示されるように調整
    val layoutWidth = constraints.maxWidth - tabHorizontalPadding
    // Example at density 1: a 360px maxWidth leaves 352px, so 5 whole 62px tabs fit with 42px left
    // over.
    val multipleTabWidth = (layoutWidth / tabLayoutWidth).toInt()
    val remainderContentWidth = layoutWidth - multipleTabWidth * tabLayoutWidth
    val canShowTabCount = multipleTabWidth < tabCount
    val isMultipleItemWithLeft = multipleTabWidth > 1

    // Widening happens only when some tabs do not fit and at least two do; otherwise every tab
    // stays 62dp.
    if (canShowTabCount && isMultipleItemWithLeft) {
        val isLast = multipleTabWidth == tabCount - 1
        val isDisplayHalf = remainderContentWidth >= tabLayoutWidth / 2
        val isWithinTabLayoutWidth = remainderContentWidth in itemContentOffsetRange

        // Skipped when exactly one tab is cut off and at least half of it already shows, or when
        // the leftover already falls inside the 27..35dp band.
        if (!(isLast && isDisplayHalf) && !isWithinTabLayoutWidth) {
            // Above the band, the excess beyond 35dp is split into 2n+1 shares: with 7 tabs and
            // 42px this gives (42-35)/11 ≈ 0.64px per side. Below the band, the leftover plus 35dp
            // is split into 2n-1 shares: 10px with n=5 gives 45/9 = 5px per side, so tabs become
            // 72px.
            val isOverTabWidth = (remainderContentWidth > itemContentOffsetRange.endInclusive)

            // 余った幅を表示中のタブの左右に均等に配分する
            additionalSpace = if (isOverTabWidth) {
                (remainderContentWidth - itemContentOffsetRange.endInclusive) / (multipleTabWidth * 2 + 1)
            } else {
                (remainderContentWidth + tabLayoutWidth - itemContentOffsetRange.start) /
                    (multipleTabWidth * 2 - 1).coerceAtLeast(1)
            }
        }
    }

    // additionalSpace is added to both sides of every tab, so 62px becomes about 63.3px in the
    // first example.
    val layoutPolicy = PointEarnTabRowLayoutPolicy(
        horizontalPadding = tabHorizontalPaddingDp,
        itemWidth = (tabLayoutWidth + additionalSpace * 2).toDp(),
    )
    // The single null slot is recomposed on each measure pass with the latest policy. The row is
    // measured with the incoming constraints, and its size becomes this layout's size.
    val placeables = subcompose(null) { content(layoutPolicy) }.map { it.measure(constraints) }

    val tabLayoutPlaceable = placeables.first()
    layout(tabLayoutPlaceable.width, tabLayoutPlaceable.height) {
        tabLayoutPlaceable.placeRelative(0, 0)
    }
}

@Composable
private fun rememberPointEarnTabRowScrollState(
    tabs: List<PointEarnTab>,
    currentTab: PointEarnTab,
    layoutPolicy: PointEarnTabRowLayoutPolicy,
): ScrollState {
    // 現在選択されたタブ表示させるようにスクロールさせる
    val scrollState = rememberScrollState()
    val density = LocalDensity.current
    // Keyed only on currentTab, so a change in width alone starts no new scroll. The target is
    // padding + itemWidth × (index + 0.5) minus half the viewport: index 2 at 63.3px with 8px
    // padding in a 360px viewport gives 166.2 − 180, truncated to −13.
    LaunchedEffect(currentTab) {
        scrollState.animateScrollTo(with(density) {
            val index = tabs.indexOf(currentTab)
            // ラッパを基準とした中央
            val tabWidth = layoutPolicy.itemWidth * (index + 0.5.toFloat())
            val centerTabOffset = tabWidth + layoutPolicy.horizontalPadding
            (centerTabOffset.toPx() - scrollState.viewportSize / 2f).toInt()
        })
    }
    return scrollState
}

@Composable
private fun PointEarnTabRowLayout(
    layoutPolicy: PointEarnTabRowLayoutPolicy,
    tabs: List<PointEarnTab>,
    modifier: Modifier = Modifier,
    content: @Composable (PointEarnTab) -> Unit,
) {
    Layout(
        modifier = modifier,
        content = {
            tabs.forEach { content(it) }
        },
    ) { measurable, constraints: Constraints ->
        val minTabWidth = layoutPolicy.itemWidth.roundToPx()
        val tabHeight =
            measurable.maxOfOrNull { it.minIntrinsicHeight(minTabWidth) } ?: 0
        val itemConstraints = Constraints.fixed(minTabWidth, tabHeight)
        val tabPlaceables = measurable.map { it.measure(itemConstraints) }

        val horizontalPadding = layoutPolicy.horizontalPadding.roundToPx()
        // The width is all cells plus padding on both sides, never below minWidth. It is this
        // width beyond the viewport that horizontalScroll scrolls through.
        layout(
            width = maxOf(minTabWidth * tabs.size + horizontalPadding * 2, constraints.minWidth),
            height = tabHeight,
        ) {
            // Tabs are placed one cell apart, starting after the leading padding; placeRelative
            // mirrors the order in right-to-left layouts.
            var xOffset = horizontalPadding
            tabPlaceables.forEachIndexed { _, tabPlaceable ->
                tabPlaceable.placeRelative(x = xOffset, y = 0)
                xOffset += minTabWidth
            }
        }
    }
}

@Composable
internal fun PointEarnTabItem(
    tab: PointEarnTab,
    selected: Boolean,
    value: BadgeValue?,
    onSelect: () -> Unit,
    modifier: Modifier = Modifier,
    clickable: Boolean = true,
) {
    // The clickable reports presses to this source but draws no indication itself. The icon draws
    // its ripple from the same source, so a press anywhere in the cell ripples only the icon
    // circle.
    val interactionSource = remember { MutableInteractionSource() }
    // The click handler is whatever trackOnClick returns for ButtonName.Tab, the tab's event
    // pattern and onSelect. propagateMinConstraints hands the fillMaxSize minimum down to the
    // column and the badge.
    Box(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = clickable,
                onClick = trackOnClick(ButtonName.Tab, EventExtras.pattern(tab.eventPattern), onSelect)
            )
            .padding(vertical = 8.dp),
        propagateMinConstraints = true,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // 選択状態
            PointEarnTabItemIcon(
                tab = tab,
                selected = selected,
                interactionSource = interactionSource,
                modifier = Modifier.size(40.dp)
            )

            Spacer(modifier = Modifier.height(2.dp))

            Text(
                text = tab.label,
                style = when (selected) {
                    // Selected tabs use the bold caption with high-emphasis color; the others use
                    // the regular caption with medium color.
                    true -> UiTheme.typography.captionBold.rememberFixed()
                    false -> UiTheme.typography.caption.rememberFixed()
                },
                color = when (selected) {
                    true -> UiTheme.colors.textHigh
                    false -> UiTheme.colors.textMedium
                },
                textAlign = TextAlign.Center,
            )
        }

        // 付加アイコン
        if (value != null) {
            // Under the propagated minimum the badge would fill the cell. wrapContentSize lets it
            // keep its own size, pinned to the top-end corner 1dp in from the edge.
            Badge(
                value = value,
                modifier = Modifier
                    .wrapContentSize(Alignment.TopEnd)
                    .padding(end = 1.dp),
            )
        }
    }
}

@Composable
private fun PointEarnTabItemIcon(
    tab: PointEarnTab,
    selected: Boolean,
    interactionSource: InteractionSource,
    modifier: Modifier = Modifier,
) {
    // The 40dp box centers its children and passes its minimum on, so the image is laid out at
    // least 40dp square.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
        propagateMinConstraints = true,
    ) {
        val indication = rememberRipple(color = tab.indicationColor)
        // The 48dp circle is larger than the 40dp box and overflows it evenly on all sides. It
        // takes the selection color only while selected and shows a ripple tinted per tab.
        Box(
            modifier = Modifier
                .requiredSize(48.dp)
                .clip(CircleShape)
                .then(if (selected) Modifier.background(tab.selectionColor) else Modifier)
                .indication(
                    interactionSource = interactionSource,
                    indication = indication,
                ),
        )

        // Selecting tilts the icon to −15 degrees; damping 0.2 with stiffness 1500 makes it
        // overshoot and wobble before settling, and deselecting springs it back to 0.
        val rotationAngle by animateFloatAsState(
            targetValue = if (selected) -15.0f else 0f,
            animationSpec = spring(
                dampingRatio = 0.2f,
                stiffness = 1500.0f,
            ),
            label = "Rotation",
        )
        Image(painter = tab.icon, contentDescription = null, modifier = Modifier.rotate(rotationAngle))
    }
}

@Preview
@Composable
private fun PointEarnTabRowPreview() = UiTheme {
    // Local state lets tab switching work in the preview; Stamp starts selected, and tabs not in
    // the badge map show no badge.
    var currentTab by remember { mutableStateOf(PointEarnTab.Stamp) }
    PointEarnTabRow(
        currentTab = currentTab,
        onTabSelect = { currentTab = it },
        badgeValues = mapOf(
            PointEarnTab.Stamp to BadgeValue.Notification,
            PointEarnTab.Game to BadgeValue.New,
            PointEarnTab.Offer to BadgeValue.New,
        ),
        modifier = Modifier.fillMaxWidth(),
    )
}
