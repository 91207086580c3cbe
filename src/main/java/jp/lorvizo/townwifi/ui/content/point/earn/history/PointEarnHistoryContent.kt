/*
 * Renders the point earn history screen from a PointEarnHistoryUiState and hands each user action
 * back to the caller through callbacks. The public entry puts the body inside a Scaffold with a
 * top bar when navigation is given, and shows the bare body when it is not. Both paths reach one
 * private body, which sets the screen name, tracks display and draws
 * PointEarnHistoryRefreshContent inside FigmaLayout. After the body it draws hint and error
 * dialogs from flags in the same state. Two extension functions read the content and loading
 * states to decide between a whole-screen loader and a loader over the graph only.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.history

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.PointEarnHistory
import jp.lorvizo.townwifi.model.PointEarnHistoryResult
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.error.PointEarnHistoryErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.point.earn.history.PointEarnHistoryUiState.ContentState
import jp.lorvizo.townwifi.ui.content.point.earn.history.PointEarnHistoryUiState.LoadingState.Initializing
import jp.lorvizo.townwifi.ui.content.point.earn.history.PointEarnHistoryUiState.LoadingState.Loading
import jp.lorvizo.townwifi.ui.content.point.earn.history.PointEarnHistoryUiState.LoadingState.Refreshing
import jp.lorvizo.townwifi.ui.extensions.visibleIf
import jp.lorvizo.townwifi.ui.theme.Icon
import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.error.PointErrorDialog
import jp.lorvizo.townwifi.ui.widgets.FigmaLoaderCircle
import org.joda.time.LocalDate
import org.joda.time.YearMonth

@Composable
fun PointEarnHistoryContent(
    uiState: PointEarnHistoryUiState,
    onRetry: () -> Unit,
    onErrorDismiss: (PointEarnHistoryErrorReason) -> Unit,
    onRefresh: () -> Unit,
    onMonthSelect: (YearMonth) -> Unit,
    onHintClick: () -> Unit,
    onDateSelect: (LocalDate) -> Unit,
    onHintDialogDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    navigation: TopAppBarNavigation? = null,
    selected: Boolean = true
) {
    // A null navigation goes to the overload that has no navigation parameter. In the else branch
    // navigation is smart-cast to non-null, so the call resolves to the Scaffold overload.
    when (navigation) {
        null -> PointEarnHistoryContent(
            uiState = uiState,
            selected = selected,
            onRetry = onRetry,
            onErrorDismiss = onErrorDismiss,
            onRefresh = onRefresh,
            onMonthSelect = onMonthSelect,
            onHintClick = onHintClick,
            onDateSelect = onDateSelect,
            onHintDialogDismiss = onHintDialogDismiss,
            modifier = modifier
        )

        else -> PointEarnHistoryContent(
            uiState = uiState,
            selected = selected,
            navigation = navigation,
            onRetry = onRetry,
            onErrorDismiss = onErrorDismiss,
            onRefresh = onRefresh,
            onMonthSelect = onMonthSelect,
            onHintClick = onHintClick,
            onDateSelect = onDateSelect,
            onHintDialogDismiss = onHintDialogDismiss,
            modifier = modifier
        )
    }
}

/**
 * The caller's modifier goes to the Scaffold. The inner body gets a fresh Modifier padded by
 * innerPadding, so its content is not drawn under the top bar.
 */
@Composable
private fun PointEarnHistoryContent(
    uiState: PointEarnHistoryUiState,
    selected: Boolean,
    navigation: TopAppBarNavigation,
    onRetry: () -> Unit,
    onErrorDismiss: (PointEarnHistoryErrorReason) -> Unit,
    onRefresh: () -> Unit,
    onMonthSelect: (YearMonth) -> Unit,
    onHintClick: () -> Unit,
    onDateSelect: (LocalDate) -> Unit,
    onHintDialogDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = stringResource(id = R.string.point_earn_history_title),
                navigation = navigation
            )
        }
    ) { innerPadding ->
        PointEarnHistoryContent(
            uiState = uiState,
            selected = selected,
            onRetry = onRetry,
            onErrorDismiss = onErrorDismiss,
            onRefresh = onRefresh,
            onMonthSelect = onMonthSelect,
            onHintClick = onHintClick,
            onDateSelect = onDateSelect,
            onHintDialogDismiss = onHintDialogDismiss,
            modifier = Modifier.padding(innerPadding)
        )
    }
}

/**
 * Every layout path ends here, with or without a top bar.
 */
@Composable
private fun PointEarnHistoryContent(
    uiState: PointEarnHistoryUiState,
    selected: Boolean,
    onRetry: () -> Unit,
    onErrorDismiss: (PointEarnHistoryErrorReason) -> Unit,
    onRefresh: () -> Unit,
    onMonthSelect: (YearMonth) -> Unit,
    onHintClick: () -> Unit,
    onDateSelect: (LocalDate) -> Unit,
    onHintDialogDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    ProvideScreenName(screenName = ScreenName.History) {
        if (selected) {
            // Only a selected instance records a screen show on resume. When selected is false,
            // the screen is still drawn but not tracked.
            LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        }
        // The loading flag only covers the error-with-reload case from isScreenLoading. Other
        // loads are shown inside the content.
        FigmaLayout(
            modifier = modifier,
            loading = uiState.isScreenLoading(),
            // Called through its own invoke: the Compose compiler gives a class no bridge for a composable function type.
            content = { contentPadding ->
                PointEarnHistoryRefreshContent(
                    uiState = uiState,
                    onRefresh = onRefresh,
                    onRetry = onRetry,
                    onMonthSelect = onMonthSelect,
                    onHintClick = onHintClick,
                    onDateSelect = onDateSelect
                ).invoke(contentPadding)
            }
        )
    }

    // The hint dialog is drawn after the layout and outside ProvideScreenName. It is driven only
    // by isHintDialogVisible, so onHintDialogDismiss must clear that flag for the dialog to close.
    if (uiState.isHintDialogVisible) {
        PointEarnHistoryHintDialog(onDismiss = onHintDialogDismiss)
    }

    // General errors offer retry and close, while OutOfRange only offers dismiss. Both pass the
    // same reason object back to onErrorDismiss, so the caller can tell which error to clear. Any
    // other reason, including null, shows no dialog.
    when (val errorReason = uiState.errorReason) {
        is PointEarnHistoryErrorReason.General -> PointErrorDialog(
            reason = errorReason.cause,
            onRetry = onRetry,
            onClose = { onErrorDismiss(errorReason) }
        )

        is PointEarnHistoryErrorReason.OutOfRange -> PointEarnHistoryOutOfRangeDialog(
            onDismiss = { onErrorDismiss(errorReason) }
        )

        else -> Unit
    }
}

/**
 * The headline, graph and detail sections all read the same result and selectedDate, so a date
 * chosen in the graph changes the detail below it. The loading flag only reaches the graph
 * section.
 */
@Composable
internal fun PointEarnHistoryGraphContent(
    result: PointEarnHistoryResult?,
    selectedDate: LocalDate?,
    onMonthSelect: (YearMonth) -> Unit,
    onHintClick: () -> Unit,
    onDateSelect: (LocalDate) -> Unit,
    modifier: Modifier = Modifier,
    loading: Boolean = false
) {
    Column(
        modifier = modifier.padding(top = 24.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        PointEarnHistoryHeadlineSection(
            result = result,
            onMonthSelect = onMonthSelect,
            onHintClick = onHintClick,
            modifier = Modifier.fillMaxWidth()
        )

        PointEarnHistoryGraphSection(
            result = result,
            selectedDate = selectedDate,
            modifier = Modifier.fillMaxWidth(),
            loading = loading,
            onSelect = onDateSelect
        )

        PointEarnHistoryDetailSection(
            result = result,
            selectedDate = selectedDate,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
private fun PointEarnHistoryHeadlineSection(
    result: PointEarnHistoryResult?,
    onMonthSelect: (YearMonth) -> Unit,
    onHintClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Until a result arrives, the headline's visibility, the month selector and the hint click are
    // all tied to this one flag.
    val ready = result != null
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier.visibleIf(ready)
    ) {
        PointEarnHistoryMonthSelector(
            month = result?.month,
            previousMonth = result?.previousMonth,
            nextMonth = result?.nextMonth,
            onMonthSelect = onMonthSelect,
            modifier = Modifier.align(Alignment.Center),
            enabled = ready
        )

        // The primary colour set here applies only to the hint icon, not to the month selector.
        CompositionLocalProvider(LocalContentColor provides UiTheme.colors.primary) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 16.dp)
                    .size(24.dp)
            ) {
                // requiredSize makes the icon 32dp inside a 24dp box, so the touch area is larger
                // than the layout slot. Clipping comes before clickable, so the press feedback is
                // a circle. The 4dp inner padding that follows shrinks the drawn glyph to 24dp.
                Icon(
                    painterResource(R.drawable.ic_question),
                    contentDescription = null,
                    modifier = Modifier
                        .requiredSize(32.dp)
                        .clip(CircleShape)
                        .clickable(
                            onClick = onHintClick,
                            enabled = ready
                        )
                        .padding(4.dp)
                )
            }
        }
    }
}

@Composable
private fun PointEarnHistoryGraphSection(
    result: PointEarnHistoryResult?,
    selectedDate: LocalDate?,
    onSelect: (LocalDate) -> Unit,
    modifier: Modifier = Modifier,
    loading: Boolean = false
) {
    // propagateMinConstraints passes the fillMaxWidth minimum on to the graph. matchParentSize
    // then lets the loader cover exactly the graph's size.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier,
        propagateMinConstraints = true
    ) {
        PointEarnHistoryGraph(
            month = result?.month,
            today = result?.today,
            pointHistories = result?.pointHistories.orEmpty(),
            selectedDate = selectedDate,
            onSelect = onSelect
        )

        if (loading) {
            FigmaLoaderCircle(modifier = Modifier.matchParentSize())
        }
    }
}

@Composable
private fun PointEarnHistoryDetailSection(
    result: PointEarnHistoryResult?,
    selectedDate: LocalDate?,
    modifier: Modifier = Modifier
) {
    // Days without a recorded history are shown as an empty entry
    val selectedHistory by remember(result, selectedDate) {
        // remember is keyed on result and selectedDate, so the lookup is redone whenever either
        // changes. For example, with selectedDate on the 5th and no entry for the 5th in
        // pointHistories, the detail gets PointEarnHistory(0, 5th, emptyList()). When selectedDate
        // is null, the detail gets null.
        derivedStateOf {
            when (selectedDate) {
                null -> null
                else -> result
                    ?.pointHistories
                    ?.firstOrNull { it.date == selectedDate }
                    ?: PointEarnHistory(0, selectedDate, emptyList())
            }
        }
    }

    PointEarnHistoryDetail(
        history = selectedHistory,
        modifier = modifier.padding(horizontal = 16.dp)
    )
}

/**
 * Whole-screen loading happens only while reloading from an error. Error with Initializing or
 * Loading gives true. Error with Refreshing or no loading state gives false. Initial and Loaded
 * always give false here.
 */
private fun PointEarnHistoryUiState.isScreenLoading(): Boolean =
    when (contentState) {
        is ContentState.Error -> when (loadingState) {
            is Initializing,
            is Loading -> true

            is Refreshing,
            null -> false
        }

        is ContentState.Initial,
        is ContentState.Loaded -> false
    }

/**
 * This is the reverse of isScreenLoading. Initial or Loaded with Initializing or Loading gives
 * true, and Error always gives false. Because of that split, the whole-screen loader and the
 * content loader are never both true for the same state. Refreshing gives false in both functions.
 */
internal fun PointEarnHistoryUiState.isContentLoading(): Boolean =
    when (contentState) {
        is ContentState.Error -> false
        is ContentState.Initial,
        is ContentState.Loaded -> when (loadingState) {
            is Initializing,
            is Loading -> true

            is Refreshing,
            null -> false
        }
    }

@Preview(showBackground = true)
@Composable
private fun PointEarnHistoryContentPreview() {
    UiTheme {
    }
}
