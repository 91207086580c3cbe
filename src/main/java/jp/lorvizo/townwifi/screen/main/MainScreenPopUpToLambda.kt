package jp.lorvizo.townwifi.screen.main

import androidx.navigation.PopUpToBuilder
import jp.lorvizo.townwifi.ui.content.main.MainTab

/**
 * Saves the popped state only when navigating away from the current tab.
 */
internal class MainScreenPopUpToLambda(
    private val tab: MainTab,
    private val currentTab: MainTab?,
) : Function1<PopUpToBuilder, Unit> {
    /**
     * Reselecting the current tab pops without saving, so its back stack is discarded.
     */
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.saveState = tab != currentTab
    }
}
