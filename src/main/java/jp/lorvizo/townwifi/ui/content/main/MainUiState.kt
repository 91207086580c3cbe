package jp.lorvizo.townwifi.ui.content.main

import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.theme.BadgeValue

/**
 * What the main screen shows, as MainViewModel combines it. The defaults are the state before
 * anything is known: no dialog, no tutorial overlay, no badges.
 */
data class MainUiState(
    val upgradeDialogUiState: UpgradeDialogUiState? = null,
    val isNotificationTutorialVisible: Boolean = false,
    val stampTutorialErrorReason: PointErrorReason? = null,
    val isStampTutorialReminderVisible: Boolean = false,
    val isStampTapTutorialGuideDialogVisible: Boolean = false,
    val isEnabledTabTooltip: Boolean = false,
    val badgeValues: Map<MainTab, BadgeValue> = emptyMap(),
) {
    /**
     * The tutorial is over once the tab tooltips are enabled (TutorialState.Finished).
     */
    val isTutorialFinished: Boolean
        get() = isEnabledTabTooltip
}
