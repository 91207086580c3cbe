/*
 * Renders the mission screen from one MissionUiState and sends every user action back only through
 * the callbacks passed in. MissionContent splits the state three ways. The loading state drives
 * the full-screen spinner, the pull-to-refresh indicator and whether input is enabled. The content
 * state chooses between error content and the mission lists. The error reason chooses a dialog
 * drawn on top. MissionListsContent stacks a tutorial section, a daily section and each cumulative
 * section, and hands all of them the same acquiring state, click callback and interaction flag.
 */
package jp.lorvizo.townwifi.ui.content.mission

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.Mission
import jp.lorvizo.townwifi.model.MissionLists
import jp.lorvizo.townwifi.model.MissionSection
import jp.lorvizo.townwifi.model.ScreenIdentifier
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.error.MissionErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.mission.MissionUiState.ContentState
import jp.lorvizo.townwifi.ui.content.mission.MissionUiState.LoadingState
import jp.lorvizo.townwifi.ui.extensions.plus
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenIdentifier
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState
import jp.lorvizo.townwifi.ui.widget.FigmaSwipeRefresh
import jp.lorvizo.townwifi.ui.widget.error.PointErrorContent
import jp.lorvizo.townwifi.ui.widget.error.PointErrorDialog
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialog

/**
 * Stateless entry point: it keeps no state of its own, so each change to uiState is reflected
 * simply by recomposing with the new value.
 */
@Composable
fun MissionContent(
    uiState: MissionUiState,
    navigation: TopAppBarNavigation,
    snackbarHostState: FigmaSnackbarHostState,
    onRefresh: () -> Unit,
    onClickAccomplishedMission: (Mission, Boolean, Offset) -> Unit,
    onRetry: () -> Unit,
    onErrorDismiss: (MissionErrorReason) -> Unit,
    modifier: Modifier = Modifier,
) {
    ProvideScreenName(screenName = ScreenName.MISSION) {
        // Tracking is started inside ProvideScreenName so that the screen-show event is reported
        // under the MISSION name provided just above it.
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        Scaffold(
            modifier = modifier,
            topBar = {
                TopAppBar(
                    title = stringResource(id = R.string.mission_title),
                    navigation = navigation,
                )
            },
        ) { paddingValues ->
            FigmaLayout(
                modifier = Modifier.padding(paddingValues),
                loading = isScreenLoading(uiState.loadingState),
                snackbarHostState = snackbarHostState,
            ) { layoutPadding ->
                FigmaSwipeRefresh(
                    refreshing = uiState.loadingState is LoadingState.Refreshing,
                    enabled = uiState.loadingState == null,
                    onRefresh = onRefresh,
                ) {
                    // Swipe-to-refresh is enabled only when loadingState is null, and its
                    // indicator shows only for Refreshing. During Acquiring, for example, the
                    // gesture is off and no indicator is drawn. Content states other than Error
                    // and Loaded draw nothing here.
                    when (val contentState = uiState.contentState) {
                        is ContentState.Error -> {
                            // The error content gets its own vertical scroll. layoutPadding is
                            // applied after verticalScroll, so it pads the scrolled content rather
                            // than the viewport.
                            PointErrorContent(
                                reason = contentState.reason,
                                onRetry = onRetry,
                                modifier = Modifier
                                    .verticalScroll(rememberScrollState())
                                    .padding(layoutPadding),
                            )
                        }

                        is ContentState.Loaded -> {
                            // acquiringState is the loading state only when it is Acquiring, and
                            // null for any other state. Interaction stays enabled only when there
                            // is no loading state at all.
                            MissionListsContent(
                                missionLists = contentState.missionLists,
                                acquiringState = uiState.loadingState as? LoadingState.Acquiring,
                                contentPadding = layoutPadding,
                                onClickAccomplishedMission = onClickAccomplishedMission,
                                userInteractionEnabled = uiState.loadingState == null,
                            )
                        }

                        else -> Unit
                    }
                }
            }
        }
    }

    // The dialog is composed outside the Scaffold, so it appears whenever errorReason is non-null,
    // whatever the content state. Both branches report the same reason object back through
    // onErrorDismiss so the caller can clear it.
    uiState.errorReason?.let { errorReason ->
        when (errorReason) {
            is MissionErrorReason.Expired -> {
                // The trailing lambda is the dialog's onDismiss, and it is called with the expired
                // reason.
                MissionExpiredErrorDialog {
                    onErrorDismiss(errorReason)
                }
            }

            is MissionErrorReason.General -> {
                // Unlike the expired dialog, the general dialog also offers onRetry, the same
                // callback the error content uses.
                PointErrorDialog(
                    reason = errorReason.cause,
                    onRetry = onRetry,
                    onClose = { onErrorDismiss(errorReason) },
                )
            }
        }
    }
}

@Composable
private fun MissionExpiredErrorDialog(
    onDismiss: () -> Unit,
) {
    // A POINT_ERROR_DIALOG identifier with the "mission_expired" error extra is provided so that
    // the tracking call and the click tracking inside the dialog are attributed to this dialog,
    // not to the mission screen.
    ProvideScreenIdentifier(
        screenIdentifier = ScreenIdentifier(
            name = ScreenName.POINT_ERROR_DIALOG,
            extras = EventExtras.error("mission_expired"),
        ),
    ) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        // Dismissing goes through trackOnClick with ButtonName.DISMISS, which wraps onDismiss so
        // the dismiss is tracked as a click.
        FigmaDialog(
            title = stringResource(R.string.point_error_dialog_mission_expired_title),
            message = stringResource(R.string.point_error_dialog_mission_expired_message),
            image = painterResource(id = R.drawable.image_248x104_kuma_sleep_half),
            onDismissRequest = trackOnClick(ButtonName.DISMISS, onDismiss),
        )
    }
}

@Composable
private fun MissionListsContent(
    missionLists: MissionLists,
    acquiringState: LoadingState.Acquiring?,
    contentPadding: PaddingValues,
    onClickAccomplishedMission: (Mission, Boolean, Offset) -> Unit,
    userInteractionEnabled: Boolean = true,
) {
    // The outer layout padding is combined, through the plus extension, with extra space of 24dp
    // on top and 32dp at the bottom. Consecutive sections are spaced 24dp apart.
    LazyColumn(
        contentPadding = contentPadding + PaddingValues(top = 24.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(space = 24.dp),
    ) {
        // The tutorial item is always added. An empty tutorial list is handled inside
        // TutorialMissionSection, which then draws nothing.
        item {
            TutorialMissionSection(
                section = missionLists.tutorialSection,
                acquiringState = acquiringState,
                onClickAccomplishedMission = onClickAccomplishedMission,
                userInteractionEnabled = userInteractionEnabled,
            )
        }
        item {
            ProgressMissionSection(
                section = missionLists.dailySection,
                type = ProgressMissionType.DAILY,
                acquiringState = acquiringState,
                onClickAccomplishedMission = onClickAccomplishedMission,
                userInteractionEnabled = userInteractionEnabled,
            )
        }
        // One lazy item is created per cumulative section, in list order. Every one gets the null
        // content type.
        items(
            items = missionLists.cumulativeSections,
            contentType = { null },
        ) { section ->
            ProgressMissionSection(
                section = section,
                type = ProgressMissionType.CUMULATIVE,
                acquiringState = acquiringState,
                onClickAccomplishedMission = onClickAccomplishedMission,
                userInteractionEnabled = userInteractionEnabled,
            )
        }
    }
}

/**
 * The opt-in is needed because this section uses LocalOverscrollConfiguration.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun TutorialMissionSection(
    section: MissionSection<Mission.Tutorial>,
    acquiringState: LoadingState.Acquiring?,
    onClickAccomplishedMission: (Mission, Boolean, Offset) -> Unit,
    userInteractionEnabled: Boolean = true,
) {
    // An early return means a tutorial section with no missions shows neither a header nor a
    // description.
    if (section.missions.isEmpty()) return

    MissionSection(
        name = section.name,
        message = section.description,
    ) {
        // Providing null for the overscroll configuration turns off the overscroll effect for the
        // tutorial content only.
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            TutorialMissionSectionContent(
                missions = section.missions,
                acquiring = acquiringState,
                onClickAccomplishedMission = onClickAccomplishedMission,
                userInteractionEnabled = userInteractionEnabled,
            )
        }
    }
}

/**
 * This section uses the MissionSection overload that takes the mission list and builds one slot
 * per mission. It has no empty check, unlike the tutorial section.
 */
@Composable
private fun ProgressMissionSection(
    section: MissionSection<Mission.Progress>,
    type: ProgressMissionType,
    acquiringState: LoadingState.Acquiring?,
    onClickAccomplishedMission: (Mission, Boolean, Offset) -> Unit,
    userInteractionEnabled: Boolean = true,
) {
    MissionSection(
        section.missions,
        name = section.name,
        message = section.description,
    ) { mission ->
        ProgressMission(
            mission = mission,
            missionType = type,
            acquiringState = acquiringState,
            onClickAccomplishedMission = { offset -> onClickAccomplishedMission(mission, true, offset) },
            userInteractionEnabled = userInteractionEnabled,
        )
    }
}

/**
 * The full-screen loading overlay is shown only for Initializing and Reloading. Refreshing uses
 * the swipe indicator instead, and Acquiring is passed down to the sections. Because this when has
 * no else, adding a new LoadingState subtype forces this mapping to be updated.
 */
private fun isScreenLoading(loadingState: LoadingState?): Boolean {
    return when (loadingState) {
        is LoadingState.Initializing,
        is LoadingState.Reloading,
        -> true

        is LoadingState.Refreshing,
        is LoadingState.Acquiring,
        -> false

        null -> false
    }
}

// region Preview

@Preview
@Composable
private fun MissionContentPreview() {
    UiTheme {
    }
}

// endregion Preview
