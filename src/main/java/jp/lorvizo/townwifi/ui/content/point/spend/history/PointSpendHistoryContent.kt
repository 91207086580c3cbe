/*
 * Draws the point spend history screen from a PointSpendHistoryUiState and holds no state of its
 * own, so every change arrives as a new uiState and every user action leaves through one of the
 * callbacks. The top-level composable reads the LoadingState through private extension flags
 * (busy, screen loading, refreshing, item being navigated). Those flags choose between a
 * full-screen loader and a swipe-to-refresh list. The ContentState then picks an initial, loaded
 * or error list. The expired-code and error dialogs are drawn after the Scaffold, so they appear
 * on top of it.
 */
package jp.lorvizo.townwifi.ui.content.point.spend.history

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.PointSpendHistory
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.point.spend.history.PointSpendHistoryUiState.ContentState.Error
import jp.lorvizo.townwifi.ui.content.point.spend.history.PointSpendHistoryUiState.ContentState.Initial
import jp.lorvizo.townwifi.ui.content.point.spend.history.PointSpendHistoryUiState.ContentState.Loaded
import jp.lorvizo.townwifi.ui.content.point.spend.history.PointSpendHistoryUiState.LoadingState.Idle
import jp.lorvizo.townwifi.ui.content.point.spend.history.PointSpendHistoryUiState.LoadingState.Initializing
import jp.lorvizo.townwifi.ui.content.point.spend.history.PointSpendHistoryUiState.LoadingState.NavigatingToDetail
import jp.lorvizo.townwifi.ui.content.point.spend.history.PointSpendHistoryUiState.LoadingState.Refreshing
import jp.lorvizo.townwifi.ui.content.point.spend.history.PointSpendHistoryUiState.LoadingState.Reloading
import jp.lorvizo.townwifi.ui.extensions.rememberHumanReadableString
import jp.lorvizo.townwifi.ui.theme.Icon
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaSwipeRefresh
import jp.lorvizo.townwifi.ui.widget.RemoteIcon
import jp.lorvizo.townwifi.ui.widget.ScreenLoading
import jp.lorvizo.townwifi.ui.widget.error.PointErrorContent
import jp.lorvizo.townwifi.ui.widget.error.PointErrorDialog
import jp.lorvizo.townwifi.ui.widgets.FigmaLoaderCircle

/**
 * ポイント交換履歴画面
 */
@Composable
fun PointSpendHistoryContent(
    uiState: PointSpendHistoryUiState,
    navigation: TopAppBarNavigation,
    onRefresh: () -> Unit,
    onDetail: (PointSpendHistory) -> Unit,
    onPovoCodeExpiredDialogDismiss: () -> Unit,
    onRetry: () -> Unit,
    onErrorDismiss: (PointErrorReason) -> Unit,
    modifier: Modifier = Modifier
) {
    // The screen-show tracking call sits inside ProvideScreenName, so it runs in the scope that
    // supplies ScreenName.PointSpendHistory rather than whatever name an outer scope provides.
    ProvideScreenName(ScreenName.PointSpendHistory) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        Scaffold(
            modifier = modifier,
            topBar = {
                TopAppBar(title = stringResource(R.string.point_spend_history_title), navigation = navigation)
            },
            content = { innerPadding ->
                // 本体のローディング状態に応じた画面表示を行う
                when {
                    // Initializing and Reloading replace the whole list with a full-size loader.
                    // Refreshing and NavigatingToDetail keep the list on screen, so the pull
                    // indicator or the per-item loader shows instead. For example, Reloading gives
                    // isScreenLoading true and shows ScreenLoading, while Refreshing gives false
                    // and reaches FigmaSwipeRefresh with refreshing true.
                    uiState.loadingState.isScreenLoading -> ScreenLoading(
                        modifier = Modifier.padding(innerPadding).fillMaxSize()
                    )
                    else -> FigmaSwipeRefresh(
                        modifier = Modifier.padding(innerPadding),
                        refreshing = uiState.loadingState.isRefreshing,
                        enabled = !uiState.loadingState.isBusy,
                        onRefresh = onRefresh
                    ) {
                        // Both the swipe's enabled flag and userInteractionEnabled come from
                        // isBusy. In any state other than Idle, a second pull, an item tap and the
                        // retry button are therefore all turned off until the state returns to
                        // Idle.
                        PointSpendHistoryListContent(
                            contentState = uiState.contentState,
                            contentPadding = PaddingValues(
                                horizontal = 24.dp,
                                vertical = 16.dp
                            ),
                            userInteractionEnabled = !uiState.loadingState.isBusy,
                            navigatingHistory = uiState.loadingState.navigatingHistory,
                            onRetry = onRetry,
                            onDetail = onDetail
                        )
                    }
                }
            }
        )
    }
    // This condition and the errorReason check below are independent, so both dialogs can be shown
    // at the same time.
    if (uiState.isPovoCodeExpiredDialogVisible) {
        PovoExpiredDialog(onDismiss = onPovoCodeExpiredDialogDismiss)
    }
    // The captured reason is handed back to onErrorDismiss, so the caller learns which error was
    // closed rather than just that a dialog went away.
    uiState.errorReason?.let { reason ->
        PointErrorDialog(
            reason = reason,
            onRetry = onRetry,
            onClose = { onErrorDismiss(reason) }
        )
    }
}

/**
 * 受け付け中でないか
 */
private val PointSpendHistoryUiState.LoadingState.isBusy: Boolean
    get() = when (this) {
        is Idle -> false
        is Initializing -> true
        is Refreshing -> true
        is Reloading -> true
        is NavigatingToDetail -> true
    }

/**
 * 読み込み中かどうか（一覧未展開状態か）
 */
private val PointSpendHistoryUiState.LoadingState.isScreenLoading: Boolean
    get() = when (this) {
        is Idle -> false
        is Initializing -> true
        is Reloading -> true
        is Refreshing -> false
        is NavigatingToDetail -> false
    }

/**
 * リフレッシュ中か否か
 */
private val PointSpendHistoryUiState.LoadingState.isRefreshing: Boolean
    get() = this is Refreshing

/**
 * 選択中のポイント交換履歴
 */
private val PointSpendHistoryUiState.LoadingState.navigatingHistory: PointSpendHistory?
    get() = (this as? NavigatingToDetail)?.history

/**
 * ポイント交換履歴の内容
 */
@Composable
private fun PointSpendHistoryListContent(
    contentState: PointSpendHistoryUiState.ContentState,
    contentPadding: PaddingValues,
    userInteractionEnabled: Boolean,
    navigatingHistory: PointSpendHistory?,
    onRetry: () -> Unit,
    onDetail: (PointSpendHistory) -> Unit,
    modifier: Modifier = Modifier, ) {
    // A ContentState that is not Initial, Loaded or Error falls into the empty else branch and
    // draws nothing inside the refresh container.
    when (contentState) {
        is Initial -> PointSpendHistoryInitialList(
            contentPadding, modifier
        )
        is Loaded -> PointSpendHistoryLoadedList(
            contentState.exchangeHistories, navigatingHistory, onDetail,
            contentPadding, modifier, userInteractionEnabled
        )
        is Error -> PointSpendHistoryErrorList(
            contentState.reason, onRetry,
            contentPadding, modifier, userInteractionEnabled
        )
        else -> {}
    }
}

/**
 * 初期状態のまま表示している時
 */
@Composable
private fun PointSpendHistoryInitialList(
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier
) {
    // Before any data exists, only the heading text is shown. It uses the same fixed column as the
    // error case, so padding and spacing match once an error replaces it.
    PointSpendHistoryFixedList(
        contentPadding, modifier
    ) {
        PointSpendHistoryHeadingItem()
    }
}

/**
 * 発生した失敗を表示している時
 */
@Composable
private fun PointSpendHistoryErrorList(
    reason: PointErrorReason,
    onRetry: () -> Unit,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true,
) {
    // The error layout keeps the heading above the error content. This way the screen's
    // explanatory text stays visible whether or not the load failed.
    PointSpendHistoryFixedList(
        contentPadding, modifier
    ) {
        PointSpendHistoryHeadingItem()
        // userInteractionEnabled is passed through, so the retry control inside the error content
        // is disabled while the screen is busy, matching the disabled swipe.
        PointSpendHistoryErrorItem(
            reason = reason,
            onRetry = onRetry,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            userInteractionEnabled = userInteractionEnabled
        )
    }
}

/**
 * ポイント交換履歴一覧が固定的な場合
 */
@Composable
private fun PointSpendHistoryFixedList(
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // Padding is applied after verticalScroll, so it belongs to the scrolled content and moves
    // with it instead of framing the viewport. The 16dp spacing matches the LazyColumn used for
    // loaded data.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(contentPadding),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
        content = content
    )
}

/**
 * 交換履歴を表示している時
 */
@Composable
private fun PointSpendHistoryLoadedList(
    exchangeHistories: List<PointSpendHistory>,
    navigatingHistory: PointSpendHistory?,
    onDetail: (PointSpendHistory) -> Unit,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true,
) {
    // contentPadding is given to the LazyColumn rather than as a modifier, so the 24dp/16dp
    // margins scroll with the items and the first and last items are not clipped against the edge.
    LazyColumn(
        modifier = modifier,
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The heading is the first lazy item, so it scrolls away with the list instead of staying
        // pinned.
        item {
            PointSpendHistoryHeadingItem()
        }
        // Items have no key, so rows are identified by position. loading compares by ==, so
        // PointSpendHistory equality decides which row shows the spinner. For example, navigating
        // to the second history marks only the row equal to it, and two equal rows would both show
        // the spinner.
        items(
            items = exchangeHistories
        ) { history ->
            PointSpendHistoryItem(
                modifier = Modifier,
                clickable = userInteractionEnabled,
                history = history,
                loading = navigatingHistory == history,
                onClick = { onDetail(history) }
            )
        }
        // 履歴が空の場合の表示
        if (exchangeHistories.isEmpty()) {
            // With an empty list, the LazyColumn holds just the heading followed by this message,
            // because the items call above emits nothing.
            item {
                Text(
                    text = stringResource(R.string.point_spend_history_expected_message),
                    style = UiTheme.typography.body2
                )
            }
        }
    }
}

/**
 * ポイント交換履歴画面のヘッダ
 */
@Composable
private fun PointSpendHistoryHeadingItem(
    modifier: Modifier = Modifier
) {
    // The modifier is passed through but every caller here uses the default, so the heading takes
    // its size from the text alone.
    Text(
        text = stringResource(R.string.point_spend_history_message),
        modifier = modifier,
        style = UiTheme.typography.body2
    )
}

/**
 * ポイント交換履歴画面のエラー通知アイテム
 */
@Composable
private fun PointSpendHistoryErrorItem(
    reason: PointErrorReason,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true
) {
    // Forwards the retry callback and the interaction flag unchanged, so enablement of the error
    // content is decided entirely by the caller's busy state.
    PointErrorContent(
        reason = reason,
        onRetry = onRetry,
        modifier = modifier,
        userInteractionEnabled = userInteractionEnabled
    )
}

/**
 * ポイント交換履歴アイテム
 */
@Composable
private fun PointSpendHistoryItem(
    onClick: () -> Unit,
    history: PointSpendHistory,
    modifier: Modifier = Modifier,
    clickable: Boolean = true,
    loading: Boolean = false
) {
    val itemShape = RoundedCornerShape(4.dp)
    // A row counts as linked when it has a linkUrl or isPovo is true. For example, linkUrl null
    // and isPovo false means no arrow, and taps are ignored even when clickable is true.
    val hasLink = history.linkUrl != null || history.isPovo
    // clickable comes after clip, so the press indication is clipped to the 4dp rounded corners.
    // The paddings come after clickable, so the padded area is part of the tap target.
    Box(
        modifier = modifier
            .shadow(1.dp, itemShape)
            .background(UiTheme.colors.fieldWhite)
            .clip(itemShape)
            .clickable(enabled = hasLink && clickable, onClick = onClick)
            .padding(vertical = 16.dp)
            .padding(start = 16.dp, end = 12.dp),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            RemoteIcon(
                modifier = Modifier.size(56.dp),
                model = history.imageUrl
            )
            // weight(1f) gives the name and date column all the width left over. This pushes the
            // points text and the arrow to the row's end, and long names wrap instead of shifting
            // them.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = history.displayName,
                    style = UiTheme.typography.subtitle1Bold
                )
                Text(
                    text = rememberHumanReadableString(history.exchangeDate),
                    color = UiTheme.colors.textMedium,
                    style = UiTheme.typography.caption
                )
            }
            // exchangePoints is passed as the format argument of
            // point_spend_history_points_format, so unit and layout of the number come from the
            // string resource.
            Text(
                text = stringResource(
                    id = R.string.point_spend_history_points_format,
                    history.exchangePoints
                ),
                color = UiTheme.colors.textMedium,
                style = UiTheme.typography.caption
            )
            if (hasLink) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = null
                )
            }
        }
        // The loader is emitted after the Row, so it draws over it. matchParentSize sizes it to
        // the Box after measurement, so showing it never changes the row's height.
        if (loading) {
            FigmaLoaderCircle(
                modifier = Modifier.matchParentSize()
            )
        }
    }
}

/**
 * ポイント交換履歴画面のプレビュー表示
 */
@Preview
@Composable
private fun PointSpendContentPreview() {
    UiTheme {
    }
}
