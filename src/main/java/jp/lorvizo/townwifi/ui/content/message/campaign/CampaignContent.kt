/*
 * Renders the campaign message screen from a CampaignUiState: CampaignContent chooses between an
 * empty slot, an error panel, an empty-list notice or a lazy list of campaign rows, all inside a
 * layout with a loading overlay and a pull-to-refresh container. Each row looks up its
 * per-campaign attributes by historyId and uses them, together with the shared readAt time, to
 * decide the NEW marker, the delivery date and the delivered Wi-Fi line. An error reason in the
 * state opens a dialog on top of whatever content is shown. User actions go back to the caller
 * through callbacks, and no state is kept here beyond remembered derived values.
 */
package jp.lorvizo.townwifi.ui.content.message.campaign

import android.graphics.drawable.Drawable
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import coil.compose.AsyncImage
import jp.lorvizo.townwifi.model.Campaign
import jp.lorvizo.townwifi.model.error.ApiErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.extensions.rememberHumanReadableString
import jp.lorvizo.townwifi.ui.theme.Divider
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.FigmaSwipeRefresh
import jp.lorvizo.townwifi.ui.widget.error.ApiErrorContent
import jp.lorvizo.townwifi.ui.widget.error.ApiErrorDialog
import org.joda.time.DateTime

@Composable
fun CampaignContent(
    uiState: CampaignUiState,
    onRefresh: () -> Unit,
    onCampaignClick: (Campaign) -> Unit,
    onRetry: () -> Unit,
    onErrorDismiss: (ApiErrorReason) -> Unit,
    modifier: Modifier = Modifier,
) {

    // The overlay shows for any non-null loading state except Refreshing, and Refreshing drives
    // the swipe indicator instead, so the two never show at once; swiping is enabled only while
    // loadingState is null, so a pull cannot start during any load.
    FigmaLayout(
        modifier = modifier,
        loading = uiState.loadingState != null
            && uiState.loadingState != CampaignUiState.LoadingState.Refreshing,
    ) { contentPadding ->

        FigmaSwipeRefresh(
            refreshing = uiState.loadingState == CampaignUiState.LoadingState.Refreshing,
            onRefresh = onRefresh,
            enabled = uiState.loadingState == null,
        ) {
            // Initial draws nothing, leaving only the layout and, if a load is running, its
            // overlay.
            when (val content = uiState.contentState) {
                is CampaignUiState.ContentState.Initial -> {
                    // no-op
                }
                is CampaignUiState.ContentState.Error -> {
                    // contentPadding is applied inside the scroll modifier, so the padded area
                    // scrolls together with the error panel.
                    ApiErrorContent(
                        reason = content.reason,
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .padding(contentPadding),
                        onRetry = onRetry,
                    )
                }
                is CampaignUiState.ContentState.Loaded -> {
                    // A Loaded state with zero campaigns shows the empty notice rather than an
                    // empty LazyColumn.
                    if (content.campaigns.isEmpty()) {
                        CampaignEmptyContent(
                            modifier = Modifier
                                .verticalScroll(rememberScrollState())
                                .padding(contentPadding),
                        )
                    } else {
                        // readAt and the whole attributes map are passed down, and each row does
                        // its own lookup.
                        CampaignListContent(
                            campaigns = content.campaigns,
                            readAt = uiState.readAt,
                            attributesMap = uiState.attributesMap,
                            onCampaignClick = onCampaignClick,
                            contentPadding = contentPadding,
                        )
                    }
                }
            }
        }
    }

    // The dialog sits outside FigmaLayout and depends only on errorReason, so it can appear over a
    // Loaded list, for example after a failed refresh; onClose hands the same reason back so the
    // caller can clear that specific error.
    uiState.errorReason?.let {
        ApiErrorDialog(
            reason = it,
            onRetry = onRetry,
            onClose = { onErrorDismiss(it) },
        )
    }
}

@Composable
private fun CampaignEmptyContent(
    modifier: Modifier = Modifier,
) {
    // The 32dp padding is added after the caller's scroll and content padding, so it sits inside
    // the content padding.
    Column(
        modifier = modifier.padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        val text = stringResource(id = R.string.campaign_empty_title)
        Text(text = text,
            modifier = Modifier.fillMaxWidth(),
            style = UiTheme.typography.h6Bold,
            color = UiTheme.colors.textHigh,
            textAlign = TextAlign.Center)
        Spacer(Modifier.height(16.dp))
        val message = stringResource(id = R.string.campaign_empty_message)
        Text(text = message,
            modifier = Modifier.fillMaxWidth(),
            style = UiTheme.typography.caption,
            color = UiTheme.colors.textMedium,
            textAlign = TextAlign.Center)
    }
}

/**
 * The list is laid out at full width, and CenterHorizontally centres any row that is narrower than
 * that width.
 */
@Composable
private fun CampaignListContent(
    campaigns: List<Campaign>,
    readAt: DateTime,
    attributesMap: Map<Long, CampaignUiState.CampaignAttributes>,
    onCampaignClick: (Campaign) -> Unit,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = contentPadding,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A missing map entry gives null attributes, and that row then shows no NEW marker, no
        // date and no Wi-Fi line.
        items(campaigns) { campaign ->
            CampaignItem(
                campaign = campaign,
                readAt = readAt,
                attributes = attributesMap.get(campaign.historyId),
                onCampaignClick = onCampaignClick,
            )
        }
    }
}

/**
 * The banner box is at least 164dp tall, and the image is capped at 396dp wide; clickable comes
 * after padding, so the 16dp margin around the image does not respond to taps.
 */
@Composable
private fun CampaignPrBannerItem(
    drawable: Drawable,
    onClick: () -> Unit
) {
    // Keyed on the drawable, so the bitmap conversion runs again only when a different Drawable
    // instance is passed.
    val image = remember(drawable) {
        drawable.toBitmap().asImageBitmap()
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 164.dp),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            bitmap = image,
            modifier = Modifier
                .padding(16.dp)
                .widthIn(max = 396.dp)
                .clickable(onClick = onClick),
            contentDescription = null,
        )
    }
}

@Composable
private fun CampaignItem(
    campaign: Campaign,
    readAt: DateTime,
    attributes: CampaignUiState.CampaignAttributes?,
    onCampaignClick: (Campaign) -> Unit,
) {
    Column(
        modifier = Modifier.background(UiTheme.colors.fieldWhite),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // clickable is applied before padding, so the whole row, including its 16dp margin, is
        // tappable; the Divider lies outside this column and is not.
        Column(
            modifier = Modifier
                .clickable { onCampaignClick(campaign) }
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) { // カテゴリーラベル、NEWラベル、配信日
                // OR-ing with 0xFF000000 forces full alpha, so 0x00336699 becomes 0xFF336699 and a
                // colour sent without an alpha byte is never drawn transparent; the same applies
                // to textColor.
                campaign.category?.let { category ->
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color(category.bgColor or 0xFF_000000.toInt()))
                            .wrapContentWidth(Alignment.Start),
                    ) {
                        Text(
                            text = category.name,
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                            style = UiTheme.typography.captionBold,
                            color = Color(category.textColor or 0xFF_000000.toInt()),
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                // Unopened and delivered after the last read time
                val isNew by remember(attributes, readAt) {
                    // A null deliveredAt is compared as epoch 0, so it counts as new only if
                    // readAt is earlier than that; for example, unopened, delivered at 10:00 and
                    // read up to 09:00 gives NEW.
                    derivedStateOf {
                        attributes != null && !attributes.isOpened
                            && (attributes.deliveredAt ?: DateTime(0L)) > readAt
                    }
                }
                if (isNew) {
                    Text(text = "NEW!!",
                        modifier = Modifier.wrapContentWidth(Alignment.Start),
                        style = UiTheme.typography.captionBold,
                        color = UiTheme.colors.textError,
                        textAlign = TextAlign.Start)
                }
                // weight(1f) lets the date take the remaining width of the row, and End alignment
                // pushes it to the right edge after the badge and the NEW label.
                attributes?.deliveredAt?.let { deliveredAt ->
                    Text(
                        text = deliveredAt.toLocalDate().rememberHumanReadableString(),
                        modifier = Modifier
                            .wrapContentWidth(Alignment.End)
                            .weight(1.0f),
                        style = UiTheme.typography.caption,
                        color = UiTheme.colors.textMedium,
                        textAlign = TextAlign.End,
                    )
                }
            }
            Row( // 画像（120dp四方）、タイトル
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The image keeps its fixed 120dp square while it loads, so the title's position
                // does not shift.
                AsyncImage(
                    model = campaign.imageUrl,
                    modifier = Modifier.size(120.dp),
                    contentDescription = null,
                )
                // The title fills whatever width remains after the image and the 16dp gap.
                Text(text = campaign.title,
                    modifier = Modifier.fillMaxWidth(),
                    style = UiTheme.typography.body1,
                    textAlign = TextAlign.Start)
            }
            // The SSID value is passed as the format argument of the string resource and is shown
            // only when it is non-null.
            attributes?.deliveredWifi?.let { ssids ->
                Text(
                    text = stringResource(
                        R.string.campaign_delivered_wifi_format,
                        ssids
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    style = UiTheme.typography.caption,
                    color = UiTheme.colors.textMedium,
                    textAlign = TextAlign.Start,
                )
            }
        }
        // Placed after the clickable column, so each row ends with a separator that is not part of
        // its tap area.
        Divider()
    }
}

@Preview
@Composable
private fun CampaignContentPreview() {
    // The preview wraps only the theme with no content, so it renders an empty themed surface.
    UiTheme {

    }
}
