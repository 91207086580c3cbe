/*
 * Themes Material 3's tab row and tab. The row sits on fieldWhite with a primary indicator, and
 * each tab sets its content in the button style while Material switches between the selected and
 * unselected colors. The row's selectedTabIndex and each Tab's selected flag are separate inputs,
 * so callers must keep them in step.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Material 3 TabRow on white with a primary indicator under the selected tab and a 2dp divider.
 */
@Composable
fun TabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    tabs: @Composable () -> Unit,
) {
    androidx.compose.material3.TabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier,
        containerColor = UiTheme.colors.fieldWhite,
        contentColor = UiTheme.colors.primary,
        indicator = { tabPositions ->
            if (selectedTabIndex < tabPositions.size) {
                // An index at or past the number of laid-out tabs draws no indicator, instead of
                // reading past the end of tabPositions.
                TabRowDefaults.SecondaryIndicator(
                    Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex]),
                    color = UiTheme.colors.primary,
                )
            }
        },
        divider = ComposableSingletonsTabRowKt.divider,
        tabs = tabs,
    )
}

/**
 * Material 3 Tab; the content takes the button style.
 */
@Composable
fun Tab(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    selectedContentColor: Color = UiTheme.colors.primary,
    unselectedContentColor: Color = UiTheme.colors.textMedium,
    content: @Composable ColumnScope.() -> Unit,
) {
    androidx.compose.material3.Tab(
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        selectedContentColor = selectedContentColor,
        unselectedContentColor = unselectedContentColor,
    ) {
        // Only text that reads the provided style gets button typography; its color still comes
        // from the tab's selected or unselected content color.
        ProvideTextStyle(UiTheme.typography.button) {
            content()
        }
    }
}
