package jp.lorvizo.townwifi.screen.main

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import jp.lorvizo.townwifi.ui.content.main.MainTab

/**
 * Navigation options for switching tabs: pops to the graph root and restores
 * the target tab's state unless it is already the current tab.
 */
internal class MainScreenNavigateLambda(
    private val navController: NavHostController,
    private val tab: MainTab,
    private val currentTab: MainTab?,
) : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(navigate: NavOptionsBuilder) {
        // Popping to the graph root keeps one tab stack; single-top avoids duplicating a
        // reselected tab.
        navigate.popUpTo(
            id = navController.graph.id,
            popUpToBuilder = MainScreenPopUpToLambda(tab, currentTab),
        )
        navigate.launchSingleTop = true
        // Restore only on a switch, matching saveState in the popUpTo step.
        navigate.restoreState = tab != currentTab
    }
}
