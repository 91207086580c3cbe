/*
 * Renders the Wi-Fi history screen as a scaffold with a title bar, whose body depends on the list
 * it is given. A null list draws nothing, an empty list shows a centered message, and a non-empty
 * list becomes a lazy column. In that column each element is either a date header or a clickable
 * history row. Row clicks and long clicks are passed back up with the whole list item, so the
 * caller decides what they do.
 */
package jp.lorvizo.townwifi.screen.settings.wifi.history

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import jp.lorvizo.townwifi.model.WifiControlType
import jp.lorvizo.townwifi.model.realm.WifiHistory
import jp.lorvizo.townwifi.theme.FigmaTheme
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout

import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat

/**
 * Wi-Fi履歴リストコンテンツ。
 */
@Composable
fun WifiHistoryContent(
    navigation: TopAppBarNavigation,
    list: List<WifiHistoryListItem>?,
    onHistoryItemClick: (WifiHistoryListItem.HistoryItem) -> Unit,
    onHistoryItemLongClick: (WifiHistoryListItem.HistoryItem) -> Unit,
    modifier: Modifier = Modifier
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = stringResource(R.string.wifi_history_title),
                navigation = navigation
            )
        }
    ) { innerPadding ->
        FigmaLayout(
            modifier = Modifier.padding(innerPadding),
            backgroundColor = UiTheme.colors.fieldWhite
        ) { layoutPadding ->
            when {
                // Null and empty are handled as separate cases: only an empty list produces the
                // empty message, and null leaves the layout body blank.
                list == null -> {
                    // null のときはなにも出さない
                }
                // The null branch above means list is smart-cast to a non-null List here and in
                // the else branch.
                list.isEmpty() -> {
                    // データなし
                    WifiHistoryEmptyContent(layoutPadding)
                }
                else -> {
                    // リスト表示
                    WifiHistoryListContent(
                        list = list,
                        onHistoryItemClick = onHistoryItemClick,
                        onHistoryItemLongClick = onHistoryItemLongClick
                    )
                }
            }
        }
    }
}

/**
 * Shows the empty-history message centered inside the layout padding supplied by FigmaLayout.
 */
@Composable
private fun WifiHistoryEmptyContent(contentPadding: PaddingValues, modifier: Modifier = Modifier) {
    // The scroll modifier comes before both paddings, so the padding is part of the scrolled
    // content. The text can therefore still be reached when the layout padding plus the extra 16dp
    // exceed the screen height.
    Box(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(contentPadding)
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            stringResource(R.string.wifi_history_empty),
            style = UiTheme.typography.body2,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Lays out headers and history rows in the order the list gives them. Grouping by date is not done
 * here, so the caller must insert each HeaderItem before the rows it belongs to.
 */
@Composable
private fun WifiHistoryListContent(
    list: List<WifiHistoryListItem>,
    onHistoryItemClick: (WifiHistoryListItem.HistoryItem) -> Unit,
    onHistoryItemLongClick: (WifiHistoryListItem.HistoryItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // A LazyColumn composes only the items that are visible, so long histories do not build every
    // row at once.
    LazyColumn(modifier = modifier) {
        // The when below handles each element by its subtype: HeaderItem becomes a date label, and
        // HistoryItem becomes a clickable row.
        items(list) { item ->
            when (item) {
                is WifiHistoryListItem.HeaderItem -> {
                    // Joda's short date style formats the header date using the default locale's
                    // short pattern.
                    Text(
                        DateTimeFormat.shortDate().print(item.date),
                        style = UiTheme.typography.subtitle2Bold,
                        color = UiTheme.colors.textMedium,
                        modifier = Modifier.padding(16.dp)
                    )
                }
                is WifiHistoryListItem.HistoryItem -> {
                    // The lambdas capture the whole HistoryItem, so the callbacks receive the
                    // control type as well as the stored history.
                    WifiHistoryItem(
                        history = item.history,
                        type = item.controlType,
                        onClick = { onHistoryItemClick(item) },
                        onLongClick = { onHistoryItemLongClick(item) }
                    )
                }
            }
        }
    }
}

/**
 * The opt-in covers combinedClickable, which Compose Foundation has marked experimental in some
 * versions.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun WifiHistoryItem(
    history: WifiHistory,
    type: WifiControlType,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The Material 3 ripple is used as the press indication, tied to the interaction source below.
    val indication = ripple()
    // The interaction source is remembered so it keeps its press state across recompositions
    // instead of being recreated each time.
    val source = remember { MutableInteractionSource() }
    // The click handling is applied before the padding, so the padded area around the image and
    // text also responds to taps and long presses.
    Row(
        modifier = modifier
            .combinedClickable(
                interactionSource = source,
                indication = indication,
                onClick = onClick,
                onLongClick = onLongClick
            )
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // 左 : Wi-Fiの画像
        AsyncImage(model = history.wifi?.imageUrl,
            contentDescription = null,
            modifier = Modifier.size(40.dp))
        // 中 : SSID + ステータス
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null SSID is shown as an empty string, so the status line still appears beneath
            // it.
            Text(
                history.ssid ?: "",
                style = UiTheme.typography.captionBold,
                color = UiTheme.colors.primary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The status text is taken from the string resource that the control type points to.
            Text(
                stringResource(type.statusResId),
                style = UiTheme.typography.caption,
                color = UiTheme.colors.textDisabled,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // 右 : 時間
        Text(
            DateTimeFormat.shortTime().print(LocalTime(history.createdAt)),
            style = UiTheme.typography.caption,
            color = UiTheme.colors.textDisabled
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun WifiHistoryContentPreview() {
    FigmaTheme {

    }
}
