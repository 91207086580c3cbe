/*
 * Writes the chosen tab into the shared MutableState whenever it is invoked as a (MainTab) -> Unit
 * callback.
 */
package jp.lorvizo.townwifi.ui.content.main

import androidx.compose.runtime.MutableState

internal class MainNavigationBarTabSelected(
  private val currentTab: MutableState<MainTab>
) : Function1<MainTab, Unit> {
  override fun invoke(it: MainTab) {
    currentTab.value = it
  }
}
