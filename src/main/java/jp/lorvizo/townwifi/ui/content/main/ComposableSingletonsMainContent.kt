/*
 * Holds shared composable lambdas for the main screen: an empty banner-ad slot and a preview that
 * drives MainContent from local remembered state, with no view model. The preview keeps the tab,
 * tutorial flag and upgrade-dialog state, and rebuilds MainUiState from them. Tab selection writes
 * currentTab, showUpgradeDialog fills the dialog state, and hideUpgradeDialog clears it; the other
 * callbacks do nothing.
 */
package jp.lorvizo.townwifi.ui.content.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState

@Suppress("ktlint")
internal object ComposableSingletonsMainContentKt {
  /**
   * Draws nothing for any tab; the preview passes it as bannerAd.
   */
  @JvmField
  internal var emptyBannerAd: @Composable() (MainTab) -> Unit = { _ -> }

  @JvmField
  internal var previewContent: @Composable() () -> Unit = {
    var currentTab by remember {
 
      mutableStateOf(
        MainTab.PointEarn,
      )
    }
    var isNotificationTutorialVisible by remember {
 
      mutableStateOf(false)
    }
    var upgradeDialogUiState by remember {
 
      mutableStateOf<UpgradeDialogUiState?>(
        null,
      )
    }
    val state = remember(currentTab, isNotificationTutorialVisible,
        upgradeDialogUiState) {
        // Rebuilt whenever any of the three keys changes. currentTab is a key but is not stored in
        // MainUiState; it goes straight to MainContent.
        MainUiState(
            upgradeDialogUiState = upgradeDialogUiState,
            isNotificationTutorialVisible = isNotificationTutorialVisible
        )
    }
    val balloonState = remember {
      StampFullBalloonState()
    }
    val snackbarHostState = remember { FigmaSnackbarHostState() }
    val onTabSelected: (MainTab) -> Unit = remember {
      { tab: MainTab -> currentTab = tab }
    }
    val showUpgradeDialog = remember {
      {
        // The tutorial flag is cleared in the same callback that sets the dialog state, so a
        // rebuilt state never holds both.
        isNotificationTutorialVisible = false
        upgradeDialogUiState = UpgradeDialogUiState(
          title = "アプリをアップデートしてください",
          body = "動画視聴でGETできるポイントが1日の動画視聴回数に応じて変わります！アップデート後ご利用お願いします！",
          imageUrl =
            "https://media.example/images/upgrade/upgrade_20230301.png",
          isCancelable = false
        )
      }
    }
    val hideUpgradeDialog = remember {
      { upgradeDialogUiState = null }
    }
    MainContent(state = state, currentTab = currentTab,
        balloonState = balloonState, snackbarHostState = snackbarHostState,
        onTabSelected = onTabSelected, showUpgradeDialog = showUpgradeDialog,
        openPlayStore = {  }, hideUpgradeDialog = hideUpgradeDialog,
        hideNotificationTutorial = {  }, showNotificationTutorial = {  }, sendEvent = {  },
        bannerAd = emptyBannerAd)
  }
}
