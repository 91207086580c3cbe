/*
 * Renders a pull-to-refresh list of information messages from an InformationUiState, with an error
 * dialog and a version-upgrade dialog drawn over it. InformationContent uses the content state to
 * choose a blank view, an error view, an empty-state text or the lazy list. The loading state
 * decides whether the full-screen spinner or the refresh indicator shows, and whether refreshing
 * and appending are allowed. The list calls onAppend when its last item comes into view. Each row
 * is marked new or clickable from the app version, the read time and the set of opened ids. Every
 * user action is passed out through a callback, and none of these composables change the state
 * themselves.
 */
package jp.lorvizo.townwifi.ui.content.message.information

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.Information
import jp.lorvizo.townwifi.model.Version
import jp.lorvizo.townwifi.model.error.ApiErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.extensions.rememberHumanReadableString
import jp.lorvizo.townwifi.ui.extensions.toDateTime
import jp.lorvizo.townwifi.ui.extensions.toLocalDate
import jp.lorvizo.townwifi.ui.theme.Divider
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.FigmaSwipeRefresh
import jp.lorvizo.townwifi.ui.widget.error.ApiErrorContent
import jp.lorvizo.townwifi.ui.widget.error.ApiErrorDialog
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialog
import org.joda.time.DateTime

@Composable
fun InformationContent(
    uiState: InformationUiState,
    onRefresh: () -> Unit,
    onAppend: () -> Unit,
    onInformationClick: (Information) -> Unit,
    onOpenStore: () -> Unit,
    onVersionUpgradeDialogDismiss: () -> Unit,
    onRetry: () -> Unit,
    onErrorDismiss: (ApiErrorReason) -> Unit,
    modifier: Modifier = Modifier
) {
    // The full-screen loading indicator appears only for Initializing, while Refreshing drives the
    // swipe indicator below, so a first load and a pull-to-refresh never show the same spinner.
    FigmaLayout(
        modifier = modifier,
        loading = uiState.loadingState == InformationUiState.LoadingState.Initializing
    ) { contentPadding ->
        FigmaSwipeRefresh(
            onRefresh = onRefresh,
            refreshing = uiState.loadingState == InformationUiState.LoadingState.Refreshing,
            enabled = uiState.loadingState.canRefresh
        ) {
            // Initial draws nothing inside the refresh wrapper, leaving only the layout's loading
            // indicator visible.
            when (val contentState = uiState.contentState) {
                is InformationUiState.ContentState.Initial -> {
                }

                is InformationUiState.ContentState.Error -> {
                    InformationErrorContent(
                        reason = contentState.reason,
                        onRetry = onRetry,
                        contentPadding = contentPadding
                    )
                }

                is InformationUiState.ContentState.Loaded -> {
                    // An empty list is only recognised after a successful load, so an error or an
                    // initial state never falls through to the empty text.
                    if (contentState.messages.isEmpty()) {
                        InformationEmptyContent(contentPadding = contentPadding)
                    } else {
                        // Appending needs both the loading state to permit it and the loaded page
                        // to report hasNext. While either is false, the list never calls onAppend.
                        InformationListContent(
                            messages = contentState.messages,
                            appendable = uiState.loadingState.canAppend && contentState.hasNext,
                            appVersion = uiState.appVersion,
                            readAt = uiState.readAt,
                            openedInformationIds = uiState.openedInformationIds,
                            onInformationClick = onInformationClick,
                            onAppend = onAppend,
                            contentPadding = contentPadding
                        )
                    }
                }
            }
        }
    }
    // The error dialog is composed outside FigmaLayout, so it appears over any content state.
    // Closing it hands back the same reason, so the caller can clear that specific error.
    uiState.errorReason?.let { reason ->
        ApiErrorDialog(
            reason = reason,
            onRetry = onRetry,
            onClose = { onErrorDismiss.invoke(reason) }
        )
    }
    // Shown purely from the state flag. Hiding it again relies on the caller reacting to
    // onVersionUpgradeDialogDismiss.
    if (uiState.isVersionUpgradeDialogVisible) {
        VersionUpgradeDialog(
            onOpenStore = onOpenStore,
            onDismiss = onVersionUpgradeDialogDismiss
        )
    }
}

@Composable
internal fun InformationErrorContent(
    reason: ApiErrorReason,
    onRetry: () -> Unit,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier
) {
    // verticalScroll comes before padding in the chain, so the content padding sits inside the
    // scrolled area and moves with the error content.
    ApiErrorContent(
        reason = reason,
        onRetry = onRetry,
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(contentPadding)
    )
}

@Composable
internal fun InformationEmptyContent(
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier
) {
    // The outer padding keeps clear of the layout's insets, and the extra 32dp insets the centred
    // empty message further from every edge.
    Box(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(contentPadding)
            .padding(32.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.message_information_empty),
            textAlign = TextAlign.Center,
            style = UiTheme.typography.caption
        )
    }
}

@Composable
internal fun InformationListContent(
    messages: List<Information>,
    appendable: Boolean,
    appVersion: Version,
    readAt: DateTime,
    openedInformationIds: Set<Int>,
    onInformationClick: (Information) -> Unit,
    onAppend: () -> Unit,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier
) {
    val listState = rememberLazyListState()
    if (appendable) {
        // derivedStateOf turns frequent scroll updates into a single boolean, so recomposition
        // happens only when the end-of-list condition flips. Example: first visible index 7 with 3
        // visible items and 10 items in total gives 7 + 3 == 10, so the end is reached. Partially
        // visible items count as visible.
        val isReachedToLast = remember(listState) {
            derivedStateOf {
                listState.firstVisibleItemIndex + listState.layoutInfo.visibleItemsInfo.size ==
                        listState.layoutInfo.totalItemsCount
            }
        }
        if (isReachedToLast.value) {
            // Keyed on Unit, the effect runs once each time it enters composition, which means
            // once per false-to-true change of the condition. If the items do not fill the screen,
            // the condition is true at once and an append starts right away.
            LaunchedEffect(Unit) {
                onAppend.invoke()
            }
        }
    }
    LazyColumn(
        modifier = modifier,
        state = listState,
        contentPadding = contentPadding,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        items(messages) { information ->
            val upgradeRequired = information.requiredVersion?.let { it > appVersion } ?: false
            // An item counts as new only if it is absent from openedInformationIds and was
            // delivered strictly after readAt. An item delivered after readAt but already opened
            // shows as read.
            val new = information.id !in openedInformationIds && information.deliveredAt.toDateTime() > readAt
            InformationItem(
                information = information,
                upgradeRequired = upgradeRequired,
                new = new,
                onClick = { onInformationClick.invoke(information) }
            )
        }
    }
}

@Composable
internal fun InformationItem(
    information: Information,
    upgradeRequired: Boolean,
    new: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A row reacts to taps and shows the arrow only when it has a link or needs an upgrade. Other
    // rows are drawn with clicks disabled.
    val clickable = information.linkUrlAsUri != null || upgradeRequired
    Column(
        modifier = modifier
            .background(UiTheme.colors.fieldWhite),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    enabled = clickable,
                    onClick = onClick
                )
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The weight lets the body take the remaining width, pushing the arrow to the end
                // of the row. New items use the bold subtitle style.
                Text(
                    text = information.body,
                    modifier = Modifier.weight(1f),
                    style = if (new) UiTheme.typography.subtitle2Bold else UiTheme.typography.body2
                )
                if (clickable) {
                    Image(
                        painter = painterResource(R.drawable.ic_arrow),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        colorFilter = ColorFilter.tint(UiTheme.colors.high)
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // When the category is null, a weighted Spacer fills its place so the date stays
                // right-aligned either way.
                information.category?.let { category ->
                    Text(
                        text = category,
                        modifier = Modifier.weight(1f),
                        color = UiTheme.colors.textMedium,
                        style = UiTheme.typography.caption
                    )
                } ?: Spacer(modifier = Modifier.weight(1f))
                // The delivery time is reduced to a local date before formatting, so the row shows
                // the day only, with no time of day.
                val deliveredAt = information.deliveredAt.toLocalDate().rememberHumanReadableString()
                Text(
                    text = deliveredAt,
                    color = UiTheme.colors.textMedium,
                    textAlign = TextAlign.End,
                    style = UiTheme.typography.caption
                )
            }
        }
        // Each item draws its own divider beneath the clickable area, so the divider is not part
        // of the tap target.
        Divider()
    }
}

@Composable
private fun VersionUpgradeDialog(
    onOpenStore: () -> Unit,
    onDismiss: () -> Unit
) {
    FigmaDialog(
        title = stringResource(R.string.message_dialog_version_upgrade_title),
        message = stringResource(R.string.message_dialog_version_upgrade_message),
        image = painterResource(R.drawable.image_248x104_kuma_raise_one_hand),
        buttons = {
            PrimaryButton(
                text = stringResource(R.string.message_dialog_version_upgrade_action_upgrade),
                onClick = {
                    onOpenStore.invoke()
                    onDismiss.invoke()
                }
            )
        },
        onDismissRequest = onDismiss
    )
}

@Preview
@Composable
private fun InformationContentPreview() {
    UiTheme {
    }
}
