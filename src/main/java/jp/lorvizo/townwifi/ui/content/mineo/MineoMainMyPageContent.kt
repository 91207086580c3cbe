/*
 * Renders the mineo my-page screen from a MineoStatus snapshot: a header with the phone number,
 * optional cards for the two plan kinds, a points-for-packets exchange section, a daytime benefit
 * card and a logout link. MineoMainMyPageContent is the entry point. It picks sections by which
 * plan fields are non-null and sends every user action out through callbacks, so the only state
 * kept here is the mascot's animation frame. The exchange section sorts the patterns and finds the
 * largest one the user's points reach, and it derives the progress text and the mascot and bar
 * positions from that sorted list. MineoCardLayout supplies the rounded card shell that most
 * sections share.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.LimitedPoints
import jp.lorvizo.townwifi.model.MineoExchangePoints
import jp.lorvizo.townwifi.model.MineoPlanMypita
import jp.lorvizo.townwifi.model.MineoPlanMysoku
import jp.lorvizo.townwifi.model.MineoStatus
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.AlertDialog
import jp.lorvizo.townwifi.ui.theme.AlertDialogButton
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.ButtonStyle
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.SecondaryButton
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TextLink
import jp.lorvizo.townwifi.ui.theme.TextLinkSize
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState
import jp.lorvizo.townwifi.ui.widget.PointsCard
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.OnResume
import kotlinx.coroutines.delay
import org.joda.time.LocalDate

/**
 * Size of one mascot frame; its width is halved to centre the mascot over the end of the filled
 * bar.
 */
internal val exchangeProgressMascotSize = DpSize(27.dp, 40.dp)
/**
 * Height of the progress bar; half of it is the corner radius, and it is also the inset that keeps
 * the fill's round cap and the mascot inside the track.
 */
internal val exchangeProgressBarHeight = 12.dp

/**
 * Screen entry point. Every tap leaves through a callback and nothing here changes status, so the
 * caller owns navigation, dialogs and refresh; onResume is handed to OnResume so the caller is
 * notified when the screen resumes.
 */
@Composable
fun MineoMainMyPageContent(
    status: MineoStatus,
    loading: Boolean,
    userInteractionEnabled: Boolean,
    snackbarHostState: FigmaSnackbarHostState,
    navigateToChangeNumber: () -> Unit,
    onResume: () -> Unit,
    onExchangeDialogOpen: (MineoExchangePoints) -> Unit,
    onBlogOpen: () -> Unit,
    onLogoutDialogOpen: () -> Unit,
) {
    OnResume(onResume)
    ProvideScreenName(ScreenName.MINEO_MYPAGE) {
        // Called inside ProvideScreenName's block, so it runs under the MINEO_MYPAGE screen name.
        with(LocalEventTracker.current) {
            TrackCurrentScreenShowOnResume()
        }
        val phoneNumber = status.phoneNumber
        // The change-number link appears only with two or more numbers; with one or zero there is
        // nothing to switch to.
        val canChangeNumber = status.nPhoneNumbers > 1
        val mypitaPlan = status.mypitaPlan
        val mysokuPlan = status.mysokuPlan
        MineoMainLayout(
            snackbarHostState = snackbarHostState,
            loading = loading,
        ) {
            MainHeader(
                phoneNumber = phoneNumber,
                canChangeNumber = canChangeNumber,
                onChangeNumberLinkClick = navigateToChangeNumber,
            )
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // The exchange section is shown only with a mypita plan because its exchange
                // patterns come from that plan; status.limitedPoints may be null and is passed
                // through as such.
                if (mypitaPlan != null) {
                    MypitaPlanContent(mypitaPlan)
                    ExchangePointContent(
                        userTotalPoints = status.userTotalPoints,
                        limitedTotalPoints = status.limitedTotalPoints,
                        nearestLimitedPoints = status.limitedPoints,
                        exchangePatterns = mypitaPlan.exchangePatterns,
                        userInteractionEnabled = userInteractionEnabled,
                        onExchangeButtonClick = onExchangeDialogOpen,
                    )
                }
                // Both plans can be present at once; each card depends only on its own field.
                if (mysokuPlan != null) {
                    MysokuPlanContent(mysokuPlan)
                }
                MineoBenefitDaytime(onBlogOpen)
                TextLink(
                    text = stringResource(R.string.mineo_logout),
                    onClick = onLogoutDialogOpen,
                )
            }
        }
    }
}

/**
 * Header row: mineo icon, the phone number and, when allowed, a small change link. The number
 * takes weight 1, so it fills the free space and pushes the link to the end of the row.
 */
@Composable
internal fun MainHeader(
    modifier: Modifier = Modifier,
    phoneNumber: String,
    canChangeNumber: Boolean,
    onChangeNumberLinkClick: () -> Unit,
) {
    Box(
        modifier = modifier.background(UiTheme.colors.background),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.top_action_mineo),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
            )
            Text(
                text = phoneNumber,
                modifier = Modifier.weight(1f),
                style = UiTheme.typography.body1,
            )
            if (canChangeNumber) {
                // The navigation callback is wrapped by trackOnClick tagged ButtonName.CHANGE
                // rather than passed directly.
                TextLink(
                    text = stringResource(R.string.mineo_main_change_number_link),
                    size = TextLinkSize.Small,
                    onClick = trackOnClick(ButtonName.CHANGE, onClick = onChangeNumberLinkClick),
                )
            }
        }
    }
}

/**
 * マイピタ情報を表示するカード
 */
@Composable
internal fun MypitaPlanContent(
    mypitaPlan: MineoPlanMypita,
) {
    // The padding goes to MineoCardLayout's inner Column, so it becomes spacing inside the rounded
    // surface.
    MineoCardLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        vertical = Arrangement.spacedBy(8.dp),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Image(
                painter = painterResource(R.drawable.ic_capacity),
                contentDescription = null,
            )
            Text(
                text = stringResource(R.string.mineo_main_remaining_packets),
                style = UiTheme.typography.caption,
            )
        }
        // totalRemainCapacity is in MB and is divided by GIGA for display, e.g. 512 / 1024 = 0.5
        // GB; anything under 1024 MB turns attention-coloured.
        Text(
            text = stringResource(
                R.string.mineo_main_remaining_packets_giga_byte,
                mypitaPlan.totalRemainCapacity.toFloat() / GIGA // MByteをGByteに変換
            ),
            color = if (mypitaPlan.totalRemainCapacity < GIGA) UiTheme.colors.attention else UiTheme.colors.textHigh,
            style = UiTheme.typography.h6Bold,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * ポイントをmineoのパケットに交換するカード
 */
@Composable
internal fun ExchangePointContent(
    userTotalPoints: Int,
    limitedTotalPoints: Int,
    nearestLimitedPoints: LimitedPoints?,
    exchangePatterns: List<MineoExchangePoints>,
    userInteractionEnabled: Boolean,
    onExchangeButtonClick: (MineoExchangePoints) -> Unit,
) {
    // Section title, points summary, progress card, then the exchange cards two per row. Each card
    // is enabled by comparing the user's total with its cost: 1,000 points against a 1,100-point
    // pattern disables that button. userInteractionEnabled is passed separately as the button's
    // clickable flag.
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = stringResource(R.string.mineo_main_giga_benefit_title),
            modifier = Modifier.fillMaxWidth(),
            style = UiTheme.typography.subtitle1Bold,
            color = UiTheme.colors.textHigh,
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            PointsCard(
                totalPoints = userTotalPoints,
                limitedTotalPoints = limitedTotalPoints,
                nearestLimitedPoints = nearestLimitedPoints,
                backgroundColor = UiTheme.colors.background,
                modifier = Modifier.fillMaxWidth(),
            )
            ExchangeProgress(userTotalPoints, exchangePatterns)
            // chunked(2) gives rows of at most two, so with three patterns the second row holds
            // one card. Patterns keep their given order here, unlike in the sorted progress card.
            exchangePatterns.chunked(2).forEach {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Both slots are always emitted with weight 1, so a lone card in the last row
                    // keeps half width instead of stretching; the empty slot is a blank Box.
                    repeat(2) { index ->
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            val exchangePointsPattern = it.getOrNull(index)
                            if (exchangePointsPattern != null) {
                                ExchangePointCard(
                                    exchangePointsPattern,
                                    pointsExchangeable = userTotalPoints >= exchangePointsPattern.exchangePoints,
                                    userInteractionEnabled,
                                    onExchangeButtonClick,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows a status line, then a mascot, a bar and per-pattern labels showing how far the user's
 * points reach toward the exchange patterns. It emits nothing when there are no patterns.
 */
@Composable
private fun ExchangeProgress(
    userTotalPoints: Int,
    exchangePatterns: List<MineoExchangePoints>,
) {
    // Sorted by ascending cost and remembered per list; the top-down search and the use of last()
    // as the scale maximum both depend on this order.
    val sortedExchangePatterns by remember(exchangePatterns) {
        derivedStateOf {
            exchangePatterns.sortedBy { it.exchangePoints }
        }
    }
    if (sortedExchangePatterns.isEmpty()) return
    MineoCardLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        vertical = Arrangement.spacedBy(8.dp),
    ) {
        // Index of the most expensive pattern the user can afford, found by scanning from the top
        // down; -1 when even the cheapest is out of reach. E.g. costs [1100, 2000] with 1,250
        // points give 0.
        val achievedIndex = run {
            var index = -1
            for (i in sortedExchangePatterns.indices.reversed()) {
                val exchangePointsPattern = sortedExchangePatterns[i]
                if (userTotalPoints >= exchangePointsPattern.exchangePoints) {
                    index = i
                    break
                }
            }
            index
        }
        val achieved = sortedExchangePatterns.getOrNull(achievedIndex)
        // next is the first pattern still out of reach. It is null only when achievedIndex is the
        // last index, so achieved is then non-null; with -1, next is the cheapest pattern.
        val next = sortedExchangePatterns.getOrNull(achievedIndex + 1)
        // 次の項目がある場合、達成してから100pt未満の間だけ達成済みとして扱い、それ以外はnullにする
        val achievedOrNull = achieved.takeIf {
            // With another pattern ahead, the achieved state lasts only for the first 100 points
            // past a threshold. With costs [1100, 2000], 1,150 points keep 1100 as achieved, while
            // 1,250 points (≥ 1,200) drop it to null. With no pattern ahead, achieved is kept as
            // is.
            if (achieved != null && next != null) {
                if (userTotalPoints >= achieved.exchangePoints + 100) return@takeIf false
                if (achieved.exchangePoints > userTotalPoints) return@takeIf false
                return@takeIf true
            }
            return@takeIf true
        }
        // Three messages, checked in order. All patterns reached (next is null). Just reached one
        // (achievedOrNull set). Otherwise still walking toward next with the shortfall, e.g. 2000
        // − 1250 = 750 points left.
        Text(
            text = when {
                next == null -> stringResource(
                    R.string.mineo_main_exchange_progress_completed,
                    achieved!!.displayPacketSize
                )
                achievedOrNull != null -> stringResource(
                    R.string.mineo_main_exchange_progress_achieved,
                    achievedOrNull.displayPacketSize
                )
                else -> stringResource(
                    R.string.mineo_main_exchange_progress_walking,
                    next.displayPacketSize,
                    next.exchangePoints - userTotalPoints,
                )
            },
            style = UiTheme.typography.caption,
            textAlign = TextAlign.Center,
        )
        // マスコットとバーで進捗を、ラベルで各交換パターンの位置を示す
        BoxWithConstraints {
            // Points are scaled against the most expensive pattern and clamped to 0..1. E.g. 1,250
            // of 2,000 gives 0.625, and anything past 2,000 gives 1; a maximum of zero or less
            // counts as full.
            val maxExchangePoints = sortedExchangePatterns.last().exchangePoints
            val progress = if (maxExchangePoints > 0) {
                (userTotalPoints.toFloat() / maxExchangePoints).coerceIn(0f, 1f)
            } else {
                1f
            }
            // The usable track is one bar height shorter than the width, so positions run from the
            // centre of the left cap to the centre of the right cap.
            val trackWidth = maxWidth - exchangeProgressBarHeight
            Column {
                // The mascot's centre sits over the centre of the fill's round end, 6 dp +
                // trackWidth × progress, so half of its 27 dp width is subtracted. It jumps while
                // a pattern counts as just reached and walks otherwise.
                ExchangeProgressMascot(
                    modifier = Modifier.offset(
                        x = exchangeProgressBarHeight / 2 + trackWidth * progress - exchangeProgressMascotSize.width / 2,
                    ),
                    jumping = achievedOrNull != null,
                )
                ExchangeProgressBar(
                    modifier = Modifier.fillMaxWidth(),
                    progress = progress,
                )
                // Labels are stacked in one Box, and each starts at trackWidth × its cost
                // fraction. A 1,100-point pattern against a 2,000 maximum starts at 55% of the
                // track, with the label's left edge, not its centre, on that point.
                Box(modifier = Modifier.fillMaxWidth()) {
                    sortedExchangePatterns.forEach { pattern ->
                        val fraction = if (maxExchangePoints > 0) {
                            (pattern.exchangePoints.toFloat() / maxExchangePoints).coerceIn(0f, 1f)
                        } else {
                            1f
                        }
                        ExchangeProgressBarLabel(
                            text = pattern.displayPacketSize,
                            modifier = Modifier.offset(x = trackWidth * fraction),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Two-frame mascot animation whose frame set depends on jumping.
 */
@Composable
internal fun ExchangeProgressMascot(
    modifier: Modifier = Modifier,
    jumping: Boolean,
) {
    val resources = if (jumping) {
        listOf(
            R.drawable.mineo_main_exchange_progress_mascot_jumping_1,
            R.drawable.mineo_main_exchange_progress_mascot_jumping_2,
        )
    } else {
        listOf(
            R.drawable.mineo_main_exchange_progress_mascot_walking_1,
            R.drawable.mineo_main_exchange_progress_mascot_walking_2,
        )
    }
    // Keyed on the frame list, which compares equal while jumping stays the same, so the frame
    // index resets to 0 only when the mascot switches between walking and jumping.
    var index by remember(resources) { mutableIntStateOf(0) }
    // 500msごとにコマを切り替える
    LaunchedEffect(index) {
        delay(500L)
        // Wraps by the list size, so two frames run 0 → 1 → 0; the new index re-keys the effect,
        // which schedules the next step after another 500 ms.
        index = (index + 1) % resources.size
    }
    Image(
        painter = painterResource(resources[index]),
        contentDescription = null,
        modifier = modifier.size(exchangeProgressMascotSize),
    )
}

/**
 * Rounded bar: a full-width background track and a fill whose width grows with progress.
 */
@Composable
internal fun ExchangeProgressBar(
    modifier: Modifier = Modifier,
    progress: Float,
) {
    val progressColor = UiTheme.colors.primaryPale
    val backgroundColor = UiTheme.colors.low
    // widthIn keeps the canvas at least one bar height wide, which is the fill's minimum width.
    Canvas(
        modifier = modifier
            .height(exchangeProgressBarHeight)
            .widthIn(min = exchangeProgressBarHeight),
    ) {
        // In pixels. The fill is barHeight + (width − barHeight) × progress wide, e.g. 24 + (312 −
        // 24) × 0.625 = 204 px, and progress 1 covers the whole track.
        val barHeight = exchangeProgressBarHeight.toPx()
        // A radius of half the height makes both ends semicircles.
        val cornerRadius = CornerRadius(barHeight / 2f)
        // The background is drawn first so the fill paints over it.
        drawRoundRect(
            color = backgroundColor,
            cornerRadius = cornerRadius,
        )
        // 進捗0でも角丸の円が1つ表示される幅を確保する
        drawRoundRect(
            color = progressColor,
            size = size.copy(width = barHeight + (size.width - barHeight) * progress),
            cornerRadius = cornerRadius,
        )
    }
}

/**
 * Medium-emphasis bold caption used for each pattern's label under the bar.
 */
@Composable
internal fun ExchangeProgressBarLabel(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier,
        color = UiTheme.colors.textMedium,
        style = UiTheme.typography.captionBold,
        textAlign = TextAlign.Center,
    )
}

/**
 * One exchange card: packet size, point cost and an exchange button that reports this pattern to
 * onExchangeButtonClick.
 */
@Composable
private fun ExchangePointCard(
    mineoExchangePoints: MineoExchangePoints,
    pointsExchangeable: Boolean,
    userInteractionEnabled: Boolean,
    onExchangeButtonClick: (MineoExchangePoints) -> Unit,
) {
    MineoCardLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        vertical = Arrangement.spacedBy(8.dp),
        horizontal = Alignment.Start,
    ) {

        Text(
            text = mineoExchangePoints.displayPacketSize,
            color = UiTheme.colors.textHigh,
            style = UiTheme.typography.h6Bold,
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_coin),
                contentDescription = null,
            )
            Text(
                text = stringResource(R.string.mineo_main_exchange_description, mineoExchangePoints.exchangePoints),
                color = UiTheme.colors.textHigh,
                style = UiTheme.typography.caption,
            )
        }

        // enabled follows whether the points suffice, and clickable follows
        // userInteractionEnabled. The tracked click carries ButtonName.PRIMARY and the pattern's
        // display size and passes this pattern to the callback.
        PrimaryButton(
            text = stringResource(R.string.mineo_main_exchange_button),
            modifier = Modifier.fillMaxWidth(),
            enabled = pointsExchangeable,
            clickable = userInteractionEnabled,
            size = ButtonStyle.Small,
            onClick = trackOnClick(
                name = ButtonName.PRIMARY,
                extras = EventExtras.pattern(mineoExchangePoints.displayPacketSize),
                onClick = {
                    onExchangeButtonClick(mineoExchangePoints)
                },
            )
        )
    }
}

/**
 * マイそくプランの情報を表示するカード
 */
@Composable
internal fun MysokuPlanContent(
    mysokuPlan: MineoPlanMysoku
) {
    // Shows the plan name in the detail row with a mascot note below, spaced by MineoCardLayout's
    // default 16 dp.
    MineoCardLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
    ) {
        MysokuPlanDetailRow {
            MysokuPlanDetail(
                painter = painterResource(R.drawable.ic_capacity),
                heading = stringResource(R.string.mineo_main_mysoku_plan_heading),
                value = mysokuPlan.planName,
            )
        }
        MascotCardLayout {
            Text(
                text = stringResource(R.string.mineo_main_mysoku_ab_plan_description),
                style = UiTheme.typography.caption,
            )
        }
    }
}

/**
 * 子要素を同じ幅・同じ高さで横に並べる
 */
@Composable
private fun MysokuPlanDetailRow(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Splits the maximum width evenly, e.g. 300 px over two children gives 150 px each; with an
    // odd width the remainder pixel stays unused. Every child gets the tallest child's intrinsic
    // height so they line up. With no children it takes the minimum size, and a single child, as
    // in MysokuPlanContent, spans the full width.
    Layout(
        content = content,
        modifier = modifier,
    ) { measurables, constraints ->
        if (measurables.isEmpty()) {
            return@Layout layout(constraints.minWidth, constraints.minHeight) {}
        }
        val itemWidth = constraints.maxWidth / measurables.size
        val itemHeight = measurables.maxOf { it.maxIntrinsicHeight(itemWidth) }
        val placeables = measurables.map {
            it.measure(Constraints.fixed(itemWidth, itemHeight))
        }
        // The row is exactly maxWidth wide, and children are placed left to right by index;
        // placeRelative mirrors them in right-to-left layouts.
        layout(constraints.maxWidth, itemHeight) {
            placeables.forEachIndexed { index, placeable ->
                placeable.placeRelative(itemWidth * index, 0)
            }
        }
    }
}

/**
 * Heading row over a value. Under the fixed height from MysokuPlanDetailRow, the weighted box
 * takes the leftover height and centres the value, so values line up across equal-height items.
 */
@Composable
internal fun MysokuPlanDetail(painter: Painter, heading: String, value: String) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
            Text(
                text = heading,
                style = UiTheme.typography.caption,
            )
        }
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = value,
                style = UiTheme.typography.subtitle1,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Title above a card with a heading, banner image, description and a fixed 160 dp button that
 * calls onBlogOpen directly, without trackOnClick.
 */
@Composable
internal fun MineoBenefitDaytime(
    onBlogOpen: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {

        Text(
            text = stringResource(R.string.mineo_main_daytime_benefit_title),
            color = UiTheme.colors.textHigh,
            style = UiTheme.typography.subtitle1Bold,
        )
        MineoCardLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp)
        ) {
            Text(
                text = stringResource(R.string.mineo_main_daytime_benefit_heading),
                color = UiTheme.colors.textHigh,
                style = UiTheme.typography.subtitle1Bold,
                textAlign = TextAlign.Center,
            )
            // FillWidth scales the image to the card's inner width and keeps its aspect ratio.
            Image(
                painter = painterResource(R.drawable.mineo_daytime_challenge),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth,
            )
            Text(
                text = stringResource(R.string.mineo_main_daytime_benefit_description),
                color = UiTheme.colors.textMedium,
                style = UiTheme.typography.body2,
            )
            SecondaryButton(
                text = stringResource(R.string.mineo_main_blog_button),
                modifier = Modifier
                    .width(160.dp),
                size = ButtonStyle.Small,
                onClick = onBlogOpen,
            )
        }
    }
}

/**
 * Shared card shell: a Surface with 12 dp corners around a Column. The caller's modifier goes on
 * the inner Column, not the Surface, so padding from callers becomes space inside the card. By
 * default children are spaced 16 dp apart and centred.
 */
@Composable
private fun MineoCardLayout(
    modifier: Modifier = Modifier,
    vertical: Arrangement.Vertical = Arrangement.spacedBy(16.dp),
    horizontal: Alignment.Horizontal = Alignment.CenterHorizontally,
    content: @Composable ColumnScope.() -> Unit,
) {
    Surface(
        shape = RoundedCornerShape(12.dp),
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = vertical,
            horizontalAlignment = horizontal,
        ) { content() }
    }
}

/**
 * Full-width tinted strip with 4 dp rounded corners: the ic_kuma image at 40 dp and 60% opacity,
 * with the caller's content in a column beside it.
 */
@Composable
private fun MascotCardLayout(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = UiTheme.colors.background,
                shape = RoundedCornerShape(4.dp),
            )
    ) {
        Row(
            modifier = Modifier.padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Image(
                painter = painterResource(R.drawable.ic_kuma),
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                alpha = 0.6f,
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                content()
            }
        }
    }
}

/**
 * Logout confirmation: the confirm button calls onLogout, while the cancel button and a dismiss
 * request both call onDismiss.
 */
@Composable
private fun LogoutDialog(
    onDismiss: () -> Unit,
    onLogout: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            AlertDialogButton(
                text = stringResource(R.string.mineo_logout),
                onClick = onLogout,
            )
        },
        dismissButton = {
            AlertDialogButton(
                text = stringResource(R.string.mineo_logout_cancel),
                onClick = onDismiss,
            )
        },
        title = {
            Text(
                text = stringResource(R.string.mineo_logout_dialog_title),
                style = UiTheme.typography.subtitle1Bold,
            )
        },
        text = {
            Text(
                text = stringResource(R.string.mineo_logout_dialog_message),
                style = UiTheme.typography.body2,
            )
        },
    )
}

/**
 * The sample user has 10,150 points, past the largest 2,000-point pattern. The progress card
 * therefore shows the completed message, a full bar and a jumping mascot. 512 MB of remaining data
 * renders as 0.5 GB in the attention colour, two numbers make the change link appear, and the null
 * mysoku plan hides that card.
 */
@PreviewLightDark
@Composable
private fun MineoMyPageContentPreview() {
    val limitDate = LocalDate.now().plusDays(3)
    val limited = LimitedPoints(
        expiredDate = limitDate,
        points = 1000,
    )
    val exchangePoints = listOf(
        MineoExchangePoints(1100, 512, "0.5GB"),
        MineoExchangePoints(2000, 1024, "1GB"),
    )
    val mypitaPlan = MineoPlanMypita(
        totalRemainCapacity = 512,
        exchangePatterns = exchangePoints,
    )
    val status = MineoStatus(
        userTotalPoints = 10150,
        limitedTotalPoints = 10000,
        limitedPoints = limited,
        phoneNumber = "00000000000",
        nPhoneNumbers = 2,
        mypitaPlan = mypitaPlan,
        mysokuPlan = null,
    )

    UiTheme {
        MineoMainMyPageContent(
            status = status,
            loading = false,
            userInteractionEnabled = true,
            snackbarHostState = FigmaSnackbarHostState(),
            navigateToChangeNumber = {},
            onResume = {},
            onExchangeDialogOpen = {},
            onBlogOpen = {},
            onLogoutDialogOpen = {},
        )
    }
}

/**
 * Shows the logout dialog alone in light and dark themes.
 */
@PreviewLightDark
@Composable
private fun LogoutDialogPreview() {
    UiTheme {
        LogoutDialog(
            onDismiss = {},
            onLogout = {},
        )
    }
}

/**
 * MB per GB for the remaining-data display; the same value is the threshold for the attention
 * colour.
 */
private const val GIGA = 1024
