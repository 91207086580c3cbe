/*
 * Builds the Compose screen where the user spends points: a pull-to-refresh body that shows a
 * loading placeholder, an error panel or a list of balance, interest, carrier and exchange-service
 * cards, depending on the content state. PointSpendContent takes a PointSpendUiState plus
 * callbacks, and the body chooses what to draw from contentState. It turns the separate
 * loadingState into three flags: a full-screen loading overlay, the swipe indicator, and a busy
 * flag that disables refresh and every card click. Each click is passed up through callbacks, and
 * an error dialog and a transfer snackbar are drawn alongside the screen. ExchangeRate uses
 * subcomposition to measure a one-line layout before it picks a wrapping one.
 */
package jp.lorvizo.townwifi.ui.content.point.spend

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.model.LimitedPointDetail
import jp.lorvizo.townwifi.model.PointInterestEstimate
import jp.lorvizo.townwifi.model.PointSpend
import jp.lorvizo.townwifi.model.PointSpendExchangeService
import jp.lorvizo.townwifi.model.PointSpendMobileCarrier
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.content.point.earn.PointTransferOriginSnackbar
import jp.lorvizo.townwifi.ui.content.point.spend.PointSpendUiState.LoadingState.Idle
import jp.lorvizo.townwifi.ui.content.point.spend.PointSpendUiState.LoadingState.Initializing
import jp.lorvizo.townwifi.ui.content.point.spend.PointSpendUiState.LoadingState.NavigatingToPovo
import jp.lorvizo.townwifi.ui.content.point.spend.PointSpendUiState.LoadingState.NavigatingToService
import jp.lorvizo.townwifi.ui.content.point.spend.PointSpendUiState.LoadingState.Refreshing
import jp.lorvizo.townwifi.ui.content.point.spend.PointSpendUiState.LoadingState.Reloading
import jp.lorvizo.townwifi.ui.extensions.plus
import jp.lorvizo.townwifi.ui.extensions.rememberHumanReadableString
import jp.lorvizo.townwifi.ui.theme.Icon
import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.LocalTextStyle
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.ProvideTextStyle
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.theme.UiTheme as UiThemeContent
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.formatPointInterestRate
import jp.lorvizo.townwifi.ui.widget.RemoteIcon
import jp.lorvizo.townwifi.ui.widget.FigmaSwipeRefresh
import jp.lorvizo.townwifi.ui.widget.ScreenLoading
import jp.lorvizo.townwifi.ui.widget.error.PointErrorContent
import jp.lorvizo.townwifi.ui.widget.error.PointErrorDialog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

import org.joda.time.LocalDate

@Composable
fun PointSpendContent(
    uiState: PointSpendUiState,
    transferredDateFlow: Flow<LocalDate>,
    onRefresh: () -> Unit,
    onHistoryClick: () -> Unit,
    onFaqClick: () -> Unit,
    onPovoClick: () -> Unit,
    onAeonMobileClick: () -> Unit,
    onMineoClick: () -> Unit,
    onServiceClick: (PointSpendExchangeService) -> Unit,
    onRetry: () -> Unit,
    onErrorDismiss: (PointErrorReason) -> Unit,
    modifier: Modifier = Modifier
) {
    // Only the layout and body run inside the ScreenName.PointSpend provider; the snackbar and
    // error dialog below are composed outside it.
    ProvideScreenName(ScreenName.PointSpend) {
        // Called inside the provider, so the tracking call runs with the point-spend screen name
        // in scope.
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()

        // The loading overlay flag comes from loadingState alone, so a Loaded list can stay
        // visible under the overlay. The lambda's parameter is the padding that the wrapper hands
        // down, forwarded as contentPadding.
        FigmaLayout(modifier = modifier, loading = uiState.loadingState.isScreenLoading()) {
            PointSpendContentBody(
                contentPadding = it,
                onRefresh = onRefresh,
                uiState = uiState,
                onRetry = onRetry,
                onHistoryClick = onHistoryClick,
                onFaqClick = onFaqClick,
                onPovoClick = onPovoClick,
                onAeonMobileClick = onAeonMobileClick,
                onMineoClick = onMineoClick,
                onServiceClick = onServiceClick
            )
        }
    }
    // Composed on every pass; the flow of transfer dates is handed over as it is.
    PointTransferOriginSnackbar(transferredDateFlow)
    // The dialog depends only on errorReason, not on contentState, so it can appear over a loaded
    // list as well as over the error panel. onClose sends the same reason back so the caller knows
    // which error was closed.
    uiState.errorReason?.let { reason ->
        PointErrorDialog(
            reason = reason,
            onRetry = onRetry,
            onClose = { onErrorDismiss(reason) }
        )
    }
}

/**
 * Full-screen overlay flag. Refreshing is left out on purpose because the pull indicator already
 * shows that load. Since the when has no else branch, a new loading state will not compile until
 * it is put in one group here.
 */
private fun PointSpendUiState.LoadingState.isScreenLoading(): Boolean {
    return when (this) {
        is Idle, is Refreshing -> false

        is Initializing, is Reloading, is NavigatingToPovo, is NavigatingToService -> true
    }
}

/**
 * True for every state except Idle, Refreshing included. The body uses it both to turn off swipe
 * refresh and to make cards and the error panel non-interactive, so nothing new can start while a
 * load or navigation is running.
 */
private fun PointSpendUiState.LoadingState.isBusy(): Boolean {
    return when (this) {
        is Idle -> false

        is Initializing, is Refreshing, is Reloading, is NavigatingToPovo, is NavigatingToService -> true
    }
}

/**
 * Drives the pull indicator. Only Refreshing maps to true, so a full reload shows the overlay
 * instead of the indicator.
 */
private fun PointSpendUiState.LoadingState.isRefreshing(): Boolean {
    return when (this) {
        is Idle, is Initializing, is Reloading, is NavigatingToPovo, is NavigatingToService -> false

        is Refreshing -> true
    }
}

@Composable
private fun PointSpendContentBody(
    onRefresh: () -> Unit,
    uiState: PointSpendUiState,
    onRetry: () -> Unit,
    onHistoryClick: () -> Unit,
    onFaqClick: () -> Unit,
    onPovoClick: () -> Unit,
    onAeonMobileClick: () -> Unit,
    onMineoClick: () -> Unit,
    onServiceClick: (PointSpendExchangeService) -> Unit,
    contentPadding: PaddingValues,
) {
    // Computed once and shared by the refresh control and every child, so all of them lock and
    // unlock together.
    val busy = uiState.loadingState.isBusy()
    // In the Refreshing state, refreshing is true and enabled is false at the same time: the
    // indicator stays up while a second pull is blocked.
    FigmaSwipeRefresh(
        onRefresh = onRefresh,
        refreshing = uiState.loadingState.isRefreshing(),
        enabled = !busy,
    ) {
        // The content state is chosen apart from loadingState. For example, Loaded combined with
        // Reloading shows the old list under the overlay with its clicks disabled.
        when (val contentState = uiState.contentState) {
            is PointSpendUiState.ContentState.Initial -> ScreenLoading(Modifier.fillMaxSize())

            is PointSpendUiState.ContentState.Loaded -> PointSpendListContent(
                exchangeItems = contentState.data,
                busy = busy,
                onHistoryClick = onHistoryClick,
                onFaqClick = onFaqClick,
                onPovoClick = onPovoClick,
                onAeonMobileClick = onAeonMobileClick,
                onMineoClick = onMineoClick,
                onServiceClick = onServiceClick,
                contentPadding = contentPadding,
            )

            is PointSpendUiState.ContentState.Error -> PointSpendErrorContent(
                reason = contentState.reason,
                onRetry = onRetry,
                contentPadding = contentPadding,
                userInteractionEnabled = !busy,
            )
        }
    }
}

/**
 * Passes the balance fields of PointSpend.point to the row-based card variant at full width.
 */
@Composable
private fun PointSpendSummary(exchangeItems: PointSpend) {
    PointDetailCardTreat(
        totalPoints = exchangeItems.point.totalPoints,
        limitedTotalPoints = exchangeItems.point.limitedTotalPoints,
        limitedPointDetails = exchangeItems.point.limitedPointDetails,
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
private fun SpacerComposable() {
    // Used as a list item, it adds its own 16dp plus one more 16dp gap from the LazyColumn's
    // spacedBy. Neighbours around it therefore end up 48dp apart instead of the usual 16dp.
    Spacer(modifier = Modifier.height(16.dp))
}

@Composable
private fun CategoryTitleComposable(text: String) {
    Text(text = text, style = UiTheme.typography.subtitle1Bold, modifier = Modifier.fillMaxWidth())
}

@Composable
private fun PointSpendErrorContent(
    reason: PointErrorReason,
    onRetry: () -> Unit,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true
) {
    // verticalScroll comes before padding, so the padding sits inside the scrolled content and
    // moves with it. Content taller than the viewport can still scroll under the swipe-refresh
    // container.
    PointErrorContent(
        reason = reason,
        onRetry = onRetry,
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(contentPadding),
        userInteractionEnabled = userInteractionEnabled
    )
}

@Composable
private fun PointSpendListContent(
    exchangeItems: PointSpend,
    busy: Boolean,
    onHistoryClick: () -> Unit,
    onFaqClick: () -> Unit,
    onPovoClick: () -> Unit,
    onAeonMobileClick: () -> Unit,
    onMineoClick: () -> Unit,
    onServiceClick: (PointSpendExchangeService) -> Unit,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier
) {
    // The outer padding from the layout wrapper is combined through the project's plus extension
    // with a 16dp top, a 32dp bottom and 16dp sides. This keeps list content clear of the
    // wrapper's insets.
    LazyColumn(
        modifier = modifier,
        contentPadding = contentPadding + PaddingValues(top = 16.dp, bottom = 32.dp) +
            PaddingValues(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The balance card always comes first, whatever else is present.
        item {
            PointSpendSummary(exchangeItems)
        }
        // When the estimate is null, both the card and the spacer after it are left out. The
        // history button then sits directly under the balance card with a normal 16dp gap.
        exchangeItems.point.estimatedInterest?.let { estimate ->
            item {
                PointInterestEstimateCard(estimate = estimate)
            }
            item {
                SpacerComposable()
            }
        }
        // History and FAQ items get busy so they can lock along with the cards. Their composables
        // decide how to use it.
        item {
            SecondaryHistoryButtonItem(onHistoryClick, busy)
        }
        item {
            TextLinkFaqItem(onFaqClick, busy)
        }
        item {
            SpacerComposable()
        }
        item {
            CategoryTitleComposable(text = stringResource(R.string.point_spend_cellular_title))
        }
        // Each carrier slot may be null, and a null slot adds no item. The three slots always
        // appear in this fixed order, each with its own click callback.
        exchangeItems.mobileCarriers.povo?.let { povo ->
            item {
                MobileCarrierCard(
                    onClick = onPovoClick,
                    carrier = povo,
                    clickable = !busy
                )
            }
        }
        exchangeItems.mobileCarriers.aeonMobile?.let {
            item {
                MobileCarrierCard(
                    onClick = onAeonMobileClick,
                    carrier = it,
                    clickable = !busy
                )
            }
        }
        // If all three carriers are null, the cellular title still shows, with no cards under it.
        exchangeItems.mobileCarriers.mineo?.let {
            item {
                MobileCarrierCard(
                    onClick = onMineoClick,
                    carrier = it,
                    clickable = !busy
                )
            }
        }
        item {
            SpacerComposable()
        }
        item {
            CategoryTitleComposable(stringResource(R.string.point_spend_gift_title))
        }
        // One card per exchange service in list order. The click lambda captures its own service,
        // so the callback learns which one was tapped.
        items(exchangeItems.exchangeServices) { service ->
            ExchangeServiceCard(
                onClick = { onServiceClick(service) },
                service = service,
                clickable = !busy
            )
        }
    }
}

/**
 * Centred card variant of the balance: a label, then a coin and the bold total on one line, then
 * limited-point lines in caption style. It takes the same three inputs as PointDetailCardTreat;
 * only the layout differs.
 */
@Composable
private fun PointDetailCardControl(
    totalPoints: Int,
    limitedTotalPoints: Int,
    limitedPointDetails: List<LimitedPointDetail>,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(UiTheme.colors.fieldWhite)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        Text(
            text = stringResource(id = R.string.point_spend_top_total_points),
            style = UiTheme.typography.body2
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Sizing the coin in sp converted to dp makes it grow with the user's font scale,
            // keeping it in proportion to the total next to it.
            Image(
                painter = painterResource(R.drawable.ic_coin),
                contentDescription = null,
                modifier = Modifier.size(with(LocalDensity.current) { 24.sp.toDp() })
            )
            Text(
                text = stringResource(
                    id = R.string.point_spend_top_points_format,
                    totalPoints
                ),
                style = UiTheme.typography.h5Bold
            )
        }
        // Caption style and medium colour apply to every Text in this block that sets none of its
        // own: the limited total and each detail line.
        CompositionLocalProvider(
            LocalTextStyle provides UiTheme.typography.caption,
            LocalContentColor provides UiTheme.colors.textMedium
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // Both texts use alignByBaseline, which overrides the Row's Top alignment for
                // them, so label and number share a baseline.
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(
                        text = stringResource(R.string.point_spend_top_limited_total_points),
                        modifier = Modifier.alignByBaseline()
                    )
                    Text(
                        text = stringResource(
                            id = R.string.point_spend_top_points_format,
                            limitedTotalPoints
                        ),
                        modifier = Modifier.alignByBaseline()
                    )
                }
                // One line per detail, combining its expiry date as readable text with its points.
                // An empty list leaves only the limited-total line.
                limitedPointDetails.forEach { pointDetail ->
                    Text(
                        stringResource(
                            R.string.point_spend_top_limited_point_detail_format,
                            rememberHumanReadableString(pointDetail.expiredDate),
                            pointDetail.points
                        )
                    )
                }
            }
        }
    }
}

/**
 * Row-based balance card used by the summary. The headline row carries the total with a coin, and
 * each row below has a label on the left and points on the right.
 */
@Composable
private fun PointDetailCardTreat(
    totalPoints: Int,
    limitedTotalPoints: Int,
    limitedPointDetails: List<LimitedPointDetail>,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(UiTheme.colors.fieldWhite)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        PointHeadlineRow(
            label = stringResource(id = R.string.point_spend_top_total_points),
            points = stringResource(id = R.string.point_spend_top_points_format, totalPoints)
        )
        // These locals style the detail rows below, whose Text calls set no style or colour of
        // their own.
        CompositionLocalProvider(
            LocalTextStyle provides UiTheme.typography.caption,
            LocalContentColor provides UiTheme.colors.textMedium
        ) {
            PointDetailRow(
                label = stringResource(id = R.string.point_spend_top_limited_total_points),
                points = limitedTotalPoints
            )
            // One row per limited-point entry, labelled by its expiry date. Entries keep the order
            // they have in the list.
            limitedPointDetails.forEach { pointDetail ->
                PointDetailRow(
                    label = stringResource(
                        R.string.point_spend_top_limited_point_label_format,
                        rememberHumanReadableString(pointDetail.expiredDate)
                    ),
                    points = pointDetail.points
                )
            }
        }
    }
}

/**
 * Interest estimate card, shown only when the point data carries an estimate. It has a headline
 * row with the estimated points and a caption line with the rate.
 */
@Composable
internal fun PointInterestEstimateCard(
    estimate: PointInterestEstimate,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(UiTheme.colors.fieldWhite)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        val label = stringResource(id = R.string.point_spend_top_interest_estimate_label)
        // isUpperLimit only switches the format string. The same estimate.points value is inserted
        // either way, so an upper-limit estimate is worded differently, not computed differently.
        val points = if (estimate.isUpperLimit) {
            stringResource(
                id = R.string.point_spend_top_interest_estimate_points_upper_limit_format,
                estimate.points
            )
        } else {
            stringResource(
                id = R.string.point_spend_top_interest_estimate_points_format,
                estimate.points
            )
        }
        PointHeadlineRow(label = label, points = points)

        // The rate goes through formatPointInterestRate first, and the resulting string is placed
        // into the rate template.
        val rate = formatPointInterestRate(estimate.rate)
        Text(
            text = stringResource(
                id = R.string.point_spend_top_interest_estimate_rate,
                rate
            ),
            color = UiTheme.colors.textMedium,
            style = UiTheme.typography.caption
        )
    }
}

/**
 * Headline style of PointRow: a caption label with bold points, plus a coin image that PointRow
 * places just before the number.
 */
@Composable
private fun PointHeadlineRow(
    label: String,
    points: String,
    modifier: Modifier = Modifier
) {
    PointRow(
        label = { Text(text = label, style = UiTheme.typography.caption) },
        points = {
            Text(
                text = points,
                textAlign = TextAlign.End,
                style = UiTheme.typography.subtitle1Bold
            )
        },
        modifier = modifier,
        coin = {
            Image(
                painter = painterResource(R.drawable.ic_coin),
                contentDescription = null
            )
        }
    )
}

/**
 * Detail style of PointRow with no coin. It formats the integer with the shared points template
 * and takes its text style from whatever the caller provides.
 */
@Composable
private fun PointDetailRow(
    label: String,
    points: Int,
    modifier: Modifier = Modifier
) {
    PointRow(
        label = { Text(text = label) },
        points = {
            Text(
                text = stringResource(id = R.string.point_spend_top_points_format, points),
                textAlign = TextAlign.End
            )
        },
        modifier = modifier
    )
}

/**
 * Shared two-part row. The label keeps its own width, and the weighted inner row takes all the
 * rest, so the points end up at the right edge however long the label is.
 */
@Composable
private fun PointRow(
    label: @Composable () -> Unit,
    points: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    coin: (@Composable () -> Unit)? = null
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = modifier
    ) {
        label()
        // Right-aligned area holding the optional coin and the points
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 2dp spacer is added only together with a coin, so coinless rows get no stray gap
            // before the number.
            coin?.let {
                it()
                Spacer(Modifier.width(2.dp))
            }
            points()
        }
    }
}

/**
 * Carrier cards reuse ExchangeCard without an exchange-rate slot, so they show just the icon, name
 * and chevron.
 */
@Composable
internal fun MobileCarrierCard(
    onClick: () -> Unit,
    carrier: PointSpendMobileCarrier,
    modifier: Modifier = Modifier,
    clickable: Boolean = true
) {
    ExchangeCard(
        onClick = onClick,
        imageUrl = carrier.imageUrl,
        displayName = carrier.displayName,
        modifier = modifier,
        clickable = clickable
    )
}

@Composable
internal fun ExchangeServiceCard(
    onClick: () -> Unit,
    service: PointSpendExchangeService,
    modifier: Modifier = Modifier,
    clickable: Boolean = true
) {
    // Service cards fill the rate slot with the from and to strings, which ExchangeCard draws in
    // caption style under the name.
    ExchangeCard(
        onClick = onClick,
        imageUrl = service.imageUrl,
        displayName = service.displayName,
        exchangeRate = {
            ExchangeRate(
                service.exchangeFrom,
                service.exchangeTo
            )
        },
        modifier = modifier,
        clickable = clickable
    )
}

/**
 * Lays out the pair of rate strings around an arrow. SubcomposeLayout lets it measure one layout
 * first and decide on another within the same measure pass.
 */
@Composable
private fun ExchangeRate(from: String, to: String, modifier: Modifier = Modifier) {
    // Uses the single-line layout when it fits, otherwise falls back to the weighted layout
    val measurePolicy = remember<SubcomposeMeasureScope.(Constraints) -> MeasureResult>(from, to) {
        { constraints ->
            val spacer = Arrangement.spacedBy(8.dp)
            // Measured with an unbounded max width, so the row reports the full width it would
            // need on one line with no wrapping.
            val singleLine = subcompose("SingleLine") {
                Row(
                    horizontalArrangement = spacer,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = from)
                    ExchangeRateArrow()
                    Text(text = to)
                }
            }.first().measure(
                constraints.copy(minWidth = 0, maxWidth = Int.MAX_VALUE)
            )

            // Example: if the space allowed is 200px and the single line needs 240px, the weighted
            // row is composed and measured within the 200px. Each text then gets half of what is
            // left after the arrow and two 8dp gaps, and wraps inside it. The two slot keys differ
            // so the two compositions stay separate.
            val placeable = singleLine.takeIf { it.width <= constraints.maxWidth } ?: subcompose(
                "Weighted"
            ) {
                Row(
                    horizontalArrangement = spacer,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = from, modifier = Modifier.weight(1f))
                    ExchangeRateArrow()
                    Text(text = to, modifier = Modifier.weight(1f))
                }
            }.first().measure(constraints)

            // The result takes the chosen row's own size. A fitting single line can therefore be
            // narrower than the space allowed.
            layout(placeable.width, placeable.height) {
                placeable.placeRelative(0, 0)
            }
        }
    }
    SubcomposeLayout(modifier, measurePolicy)
}

@Composable
private fun ExchangeRateArrow(modifier: Modifier = Modifier) {
    // Sized in sp converted to dp, so the arrow scales with font size like the texts beside it.
    Image(
        painter = painterResource(id = R.drawable.ic_arrow_right),
        contentDescription = null,
        modifier = modifier.size(with(LocalDensity.current) { 16.sp.toDp() })
    )
}

/**
 * Card frame shared by carriers and services: a remote icon, a name with an optional caption slot,
 * and a trailing chevron. The clickable flag turns off taps without changing the layout.
 */
@Composable
private fun ExchangeCard(
    onClick: () -> Unit,
    imageUrl: String,
    displayName: String,
    modifier: Modifier = Modifier,
    exchangeRate: (@Composable () -> Unit)? = null,
    clickable: Boolean = true
) {
    val shape = RoundedCornerShape(4.dp)
    // The clip comes before clickable, so the press feedback stays inside the rounded corners.
    // Padding comes after clickable, so the padded area is part of the touch target too.
    Box(
        modifier = modifier
            .shadow(1.dp, shape)
            .background(UiTheme.colors.fieldWhite)
            .clip(RoundedCornerShape(4.dp))
            .clickable(enabled = clickable, onClick = onClick)
            .padding(16.dp),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            RemoteIcon(
                model = imageUrl,
                modifier = Modifier.size(56.dp)
            )
            // The weighted column takes the space between the fixed 56dp icon and the chevron,
            // which pins the chevron to the far edge. A long name wraps instead of pushing the
            // chevron off screen.
            Column(
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(text = displayName, style = UiTheme.typography.subtitle1Bold)
                exchangeRate?.let {
                    // Caption style is provided around the slot, so the Texts inside ExchangeRate
                    // use it without setting a style themselves.
                    ProvideTextStyle(value = UiTheme.typography.caption, it)
                }
            }
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null
            )
        }
    }
}

@Preview
@Composable
private fun PointSpendContentPreview() {
    UiThemeContent {
        // Preview with a default-constructed state and no-op callbacks. emptyFlow emits nothing,
        // so the snackbar never receives a date here.
        PointSpendContent(
            uiState = PointSpendUiState(),
            transferredDateFlow = emptyFlow(),
            onRefresh = {},
            onHistoryClick = {},
            onFaqClick = {},
            onPovoClick = {},
            onAeonMobileClick = {},
            onMineoClick = {},
            onServiceClick = {},
            onRetry = {},
            onErrorDismiss = {}
        )
    }
}
