/*
 * Lays out the main screen: a scaffold whose bottom bar holds the tab bar, whose body holds the
 * tab content with a snackbar host over it, an optional notification tutorial overlay drawn over
 * everything, and the upgrade and stamp tutorial error dialogs. MainContent builds two pieces of
 * state and hands them to both the bar and the body: the tab the content starts from, and a map of
 * each tab's bounds. The bar writes the bounds as tabs are placed, and the body passes them to
 * MainContentBoxContent along with the reminder dismiss callback. Neither the bar nor the body
 * draws anything until a tab is known.
 */
package jp.lorvizo.townwifi.ui.content.main

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHost
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.widget.error.PointErrorDialog

/**
 * Static local: a new provided value recomposes the whole subtree under the provider, not just its
 * readers. With no provider above, reads get the default instance built by the factory.
 */
val LocalMainSnackbarHostState = staticCompositionLocalOf { FigmaSnackbarHostState() }
/**
 * Read-tracked local: only composables that read it recompose when the provided value changes.
 * With no provider, it reads true.
 */
val LocalMainReady = compositionLocalOf { true }

/**
 * Callbacks pass straight through to the bar, overlay and dialogs. content draws one tab's screen
 * for the tab it is given.
 */
@Composable
fun MainContent(
    uiState: MainUiState,
    tab: MainTab?,
    stampFullBalloonState: StampFullBalloonState,
    snackbarHostState: FigmaSnackbarHostState,
    onTabSelect: (MainTab) -> Unit,
    onNotificationTutorialDismiss: () -> Unit,
    onPlayStoreOpen: () -> Unit,
    onUpgradeDialogDismiss: () -> Unit,
    onStampTutorialRetry: () -> Unit,
    onStampTutorialErrorDismiss: () -> Unit,
    onStampTutorialReminderDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable (MainTab) -> Unit,
) {
    // Recreated only when the tab switches between set and unset
    val selectedTabState = remember(tab != null) { mutableStateOf(tab) }
    // The bar's onTabPositioned writes this map, and MainContentBoxContent receives it. As a
    // snapshot map, a changed bound recomposes its readers. It is remembered without a key, so it
    // lasts for the life of MainContent regardless of tab changes.
    val tabLayoutCoordinatesState = remember { mutableStateMapOf<MainTab, Rect>() }

    ProvideScreenName(screenName = ScreenName.Main) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()

        // The bar and the body share selectedTabState. If tab goes from null to A, the state
        // becomes A. A later switch from A to B leaves it at A because the remember key stays
        // true, so the tab content keeps its starting tab while the bar follows tab.
        MainContentLayout(
            modifier = modifier,
            bottomBar = {
                MainContentBody(
                    uiState = uiState,
                    tab = tab,
                    onTabSelect = onTabSelect,
                    stampFullBalloonState = stampFullBalloonState,
                    selectedTabState = selectedTabState,
                    tabLayoutCoordinatesState = tabLayoutCoordinatesState,
                )
            },
            snackbarHost = {
                MainContentSnackbar(
                    snackbarHostState = snackbarHostState,
                )
            },
            overlay = if (uiState.isNotificationTutorialVisible) {
                {
                    MainContentNotificationTutorial(
                        onDismiss = onNotificationTutorialDismiss,
                    )
                }
            } else {
                // With a null overlay, MainContentLayout skips its overlay box, so nothing covers
                // the screen or catches taps.
                null
            },
            content = {
                MainContentTabs(
                    snackbarHostState = snackbarHostState,
                    uiState = uiState,
                    tabLayoutCoordinatesState = tabLayoutCoordinatesState,
                    onReminderDismiss = onStampTutorialReminderDismiss,
                    selectedTabState = selectedTabState,
                    content = content,
                )
            },
        )
    }

    // This is composed after the layout and outside the screen-name scope. It is not exclusive
    // with the error dialog below, so both show if both values are non-null.
    uiState.upgradeDialogUiState?.let { dialogUiState ->
        UpgradeDialog(
            uiState = dialogUiState,
            onPlayStoreOpen = onPlayStoreOpen,
            onDismiss = onUpgradeDialogDismiss,
        )
    }

    // The dialog stays while stampTutorialErrorReason is non-null. Retry and close only call back,
    // so the caller must clear the reason for it to go away.
    uiState.stampTutorialErrorReason?.let { errorReason ->
        PointErrorDialog(
            reason = errorReason,
            onRetry = onStampTutorialRetry,
            onClose = onStampTutorialErrorDismiss,
        )
    }
}

@Composable
private fun MainContentLayout(
    modifier: Modifier = Modifier,
    bottomBar: @Composable () -> Unit,
    snackbarHost: @Composable () -> Unit,
    overlay: @Composable (() -> Unit)?,
    content: @Composable () -> Unit,
) {
    // propagateMinConstraints passes the Box's minimum size to each child, so the Scaffold and the
    // overlay fill whatever size modifier gives.
    Box(modifier = modifier, propagateMinConstraints = true) {
        Scaffold(
            modifier = Modifier.navigationBarsPadding(),
            bottomBar = bottomBar,
            contentWindowInsets = WindowInsets.navigationBars,
            content = { innerPadding ->
                Box(modifier = Modifier.fillMaxSize().padding(innerPadding), propagateMinConstraints = true) {
                    Surface(color = UiTheme.colors.background) {
                        content()
                    }

                    // Box children draw in order, so the snackbar host sits over the content,
                    // inset from the system bars.
                    Box(modifier = Modifier.systemBarsPadding(), propagateMinConstraints = true) {
                        snackbarHost()
                    }
                }
            },
        )

        // Drawn last in the outer Box, the overlay covers the whole Scaffold, bottom bar included.
        // statusBarsPadding keeps it below the status bar.
        if (overlay != null) {
            Box(modifier = Modifier.statusBarsPadding().fillMaxSize(), propagateMinConstraints = true) {
                overlay()
            }
        }
    }
}

/**
 * The bottom bar: the tabs, once a tab is known. Each tab's bounds are recorded for the reminder
 * balloon that points at it.
 */
@Composable
private fun MainContentBody(
    uiState: MainUiState,
    tab: MainTab?,
    onTabSelect: (MainTab) -> Unit,
    stampFullBalloonState: StampFullBalloonState,
    selectedTabState: MutableState<MainTab?>,
    tabLayoutCoordinatesState: SnapshotStateMap<MainTab, Rect>,
) {
    // When tab is null, this falls back to selectedTabState. If both are null, it returns before
    // MainNavigationBar, leaving the bottom bar empty.
    val currentTab = tab ?: selectedTabState.value ?: return
    // Tabs are disabled until isTutorialFinished. Each placement overwrites that tab's entry in
    // the bounds map with its bounds in root coordinates.
    MainNavigationBar(
        currentTab = currentTab,
        onTabSelect = onTabSelect,
        stampFullBalloonState = stampFullBalloonState,
        enabled = uiState.isTutorialFinished,
        badgeValues = uiState.badgeValues,
        onTabPositioned = { positionedTab, coordinates ->
            tabLayoutCoordinatesState[positionedTab] = coordinates.boundsInRoot()
        },
    )
}

@Composable
private fun MainContentSnackbar(snackbarHostState: FigmaSnackbarHostState) {
    FigmaSnackbarHost(hostState = snackbarHostState)
}

/**
 * The overlay that points out notifications; a tap anywhere dismisses it.
 */
@Composable
private fun MainContentNotificationTutorial(onDismiss: () -> Unit) {
    // background and clickable come before padding, so the 60% black scrim and the tap area span
    // the full box while only the text is inset by 24dp.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.6f))
            .clickable(onClick = onDismiss)
            .padding(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = stringResource(R.string.main_notification_tutorial), color = Color.White)
    }
}

/**
 * The tab content, started at the first tab known (the NavHost keeps its own back stack after).
 */
@Composable
private fun MainContentTabs(
    snackbarHostState: FigmaSnackbarHostState,
    uiState: MainUiState,
    tabLayoutCoordinatesState: SnapshotStateMap<MainTab, Rect>,
    onReminderDismiss: () -> Unit,
    selectedTabState: MutableState<MainTab?>,
    content: @Composable (MainTab) -> Unit,
) {
    // Nothing is composed while no starting tab is known.
    val initialTab = selectedTabState.value ?: return
    // Keyed on initialTab, so a new starting tab replaces the state object instead of writing into
    // the old one.
    val initialTabState = remember(initialTab) { mutableStateOf(initialTab) }
    // Whatever MainContentBoxContent returns is invoked immediately in this composition.
    MainContentBoxContent(
        snackbarHostState = snackbarHostState,
        uiState = uiState,
        tabBounds = tabLayoutCoordinatesState,
        onStampTutorialReminderDismiss = onReminderDismiss,
        initialTab = initialTabState,
        content = content,
    )()
}

@Composable
internal fun MainContentTabs(initialTab: MutableState<MainTab>, content: @Composable (MainTab) -> Unit) {
    // Reading initialTab.value during composition means a new value written to that state
    // recomposes this call with the new tab.
    content(initialTab.value)
}

@Preview
@Composable
private fun MainContentPreview() {
    UiTheme {
        MainContent(
            uiState = MainUiState(),
            tab = null,
            stampFullBalloonState = remember { StampFullBalloonState() },
            snackbarHostState = LocalMainSnackbarHostState.current,
            onTabSelect = {},
            onNotificationTutorialDismiss = {},
            onPlayStoreOpen = {},
            onUpgradeDialogDismiss = {},
            onStampTutorialRetry = {},
            onStampTutorialErrorDismiss = {},
            onStampTutorialReminderDismiss = {},
            content = {},
        )
    }
}
