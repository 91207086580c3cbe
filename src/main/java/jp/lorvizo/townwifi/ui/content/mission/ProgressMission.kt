/*
 * Renders one progress-type mission card in Jetpack Compose. The base card shows the mission
 * image, title, comment, points, an optional stock-limit label and an animated progress bar.
 * ProgressMission then adds at most one overlay. It shows the done content when points are
 * acquired, the limit-exceeded content when the stock limit is exceeded, or the accomplished
 * content once the bar animation has finished and neither of those holds. animateProgressAsState
 * drives the bar fraction and reports completion through its callback. PointAcquiredAnimation
 * plays a Lottie burst at the acquiring offset when rememberAcquiredState detects that an
 * acquisition for the shown mission has ended.
 */
package jp.lorvizo.townwifi.ui.content.mission

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.resetToBeginning
import jp.lorvizo.townwifi.model.Mission
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.mission.MissionUiState.LoadingState
import jp.lorvizo.townwifi.ui.content.mission.MissionUiState.LoadingState.Acquiring
import jp.lorvizo.townwifi.ui.extensions.resolveUri
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FrameBox

@Composable
fun ProgressMission(
    mission: Mission.Progress,
    missionType: ProgressMissionType,
    acquiringState: LoadingState.Acquiring?,
    onClickAccomplishedMission: (center: Offset) -> Unit,
    userInteractionEnabled: Boolean = true,
) {
    // Keyed on the mission value, so any new or changed mission resets the flag to false. The
    // accomplished overlay then stays hidden until the bar animation for that value completes.
    var isAnimationFinished by remember(mission) {
        mutableStateOf(false)
    }
    // The callback runs only after animateTo returns normally. If the mission changes
    // mid-animation, the effect is cancelled and the flag stays false for the stale value.
    val progress: Float by animateProgressAsState(mission) {
        isAnimationFinished = true
    }
    FrameBox(modifier = Modifier.fillMaxWidth()) {
        // Draws a card-styled layer with the same background modifier the content row uses:
        // shadow, white fill and, for DAILY, the dashed border.
        Spacer(Modifier.fillMaxWidth().progressMissionBackground(missionType))

        ProgressMissionContent(
            mission = mission,
            type = missionType,
            progress = progress
        )

        // The order of these checks sets priority: acquired beats limit exceeded, which beats
        // accomplished. Any ProgressMissionType other than DAILY and CUMULATIVE gets no done
        // overlay.
        if (mission.status == Mission.Status.POINT_ACQUIRED) {
            when (missionType) {
                ProgressMissionType.DAILY -> {
                    DailyMissionDoneContent(
                        missionTitle = mission.title
                    )
                }
                ProgressMissionType.CUMULATIVE -> {
                    CumulativeMissionDoneContent(
                        mission = mission
                    )
                }
                else -> Unit
            }
        } else if (mission.isStockLimitExceeded) {
            // The non-null assertion relies on isStockLimitExceeded being true only when
            // stockLimit is set; otherwise this line throws.
            MissionLimitExceededContent(
                missionTitle = mission.title,
                stockLimit = mission.stockLimit!!
            )
        } else if (isAnimationFinished) {
            AccomplishedProgressMissionContent(
                mission = mission,
                acquiringState = acquiringState,
                onClickAccomplishedMission = onClickAccomplishedMission,
                userInteractionEnabled = userInteractionEnabled
            )
        }

        // Composed in every state, including POINT_ACQUIRED, because the burst is meant to play
        // right as a mission becomes acquired.
        PointAcquiredAnimation(mission, acquiringState)
    }
}

/**
 * Lays out the image on the left and a column on the right that takes the remaining width. The
 * column holds the optional limit label, the texts and the progress bar.
 */
@Composable
private fun ProgressMissionContent(
    mission: Mission.Progress,
    type: ProgressMissionType,
    progress: Float,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.progressMissionBackground(type)
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ProgressMissionImage(mission)

        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The limit label appears only when the mission has a stockLimit.
            mission.stockLimit?.let { stockLimit ->
                MissionAcquisitionLimitLabel(
                    stockLimit = stockLimit
                )
            }

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = mission.title,
                    style = UiTheme.typography.captionBold,
                )
                mission.comment?.let { comment ->
                    Text(
                        text = comment,
                        color = UiTheme.colors.textMedium,
                        style = UiTheme.typography.caption
                    )
                }
                CoinText(
                    text = stringResource(
                        id = R.string.mission_point_format,
                        mission.point
                    ),
                    style = UiTheme.typography.caption,
                    color = UiTheme.colors.textMedium,
                    size = 16.dp
                )
            }

            // The fill uses the animated fraction, while the label uses the raw counts. During the
            // animation, the text already shows the final numbers while the fill is still moving.
            ProgressBar(
                progression = progress,
                current = mission.progress,
                goal = mission.goal
            )
        }
    }
}

/**
 * Passes everything through to AccomplishedMissionContent and supplies a centred block as its
 * content: the accomplished title, the point reward and a tap prompt.
 */
@Composable
private fun AccomplishedProgressMissionContent(
    mission: Mission.Progress,
    acquiringState: Acquiring?,
    onClickAccomplishedMission: (center: Offset) -> Unit,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true
) {
    AccomplishedMissionContent(
        mission = mission,
        acquiringState = acquiringState,
        onClickAccomplishedMission = onClickAccomplishedMission,
        modifier = modifier,
        userInteractionEnabled = userInteractionEnabled
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = stringResource(
                    id = R.string.mission_progress_accomplished_title,
                    mission.title
                ),
                modifier = Modifier.fillMaxWidth(),
                style = UiTheme.typography.captionBold,
                textAlign = TextAlign.Center
            )
            CoinText(
                text = stringResource(
                    id = R.string.mission_progress_accomplished_coin_x_point,
                    mission.point
                ),
                style = UiTheme.typography.captionBold,
                size = 24.dp,
            )

            Text(
                text = stringResource(
                    id = R.string.mission_progress_accomplished_tap
                ),
                modifier = Modifier.fillMaxWidth(),
                style = UiTheme.typography.caption,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Plays the accomplish animation once per newly detected acquisition and removes it from
 * composition when playback ends.
 */
@Composable
private fun PointAcquiredAnimation(
    mission: Mission.Progress,
    acquiring: Acquiring?,
) {
    val animatable = rememberLottieAnimatable()
    // The composition loads asynchronously and is null until ready, so the effect below is also
    // keyed on it. An acquisition detected before loading finishes still plays once loading
    // completes.
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(R.raw.lottie_mission_accomplish)
    )

    var isVisible by remember {
        mutableStateOf(false)
    }
    val acquiredState = rememberAcquiredState(mission, acquiring)

    // Re-runs whenever acquiredState or composition changes by equality. A null acquiredState
    // means nothing to play.
    LaunchedEffect(acquiredState, composition) {
        acquiredState ?: return@LaunchedEffect
        isVisible = true

        // Rewinding first makes a second acquisition replay from the start; initialProgress then
        // reads the rewound position.
        animatable.resetToBeginning()
        animatable.animate(
            composition = composition,
            initialProgress = animatable.progress
        )
        // Reached only when playback finishes. A cancelled effect skips it, but a relaunch sets
        // the flag again anyway.
        isVisible = false
    }
    if (isVisible) {
        // Shifts the acquiring offset by the composition's bounds centre so the animation is
        // centred on that point. For example, an offset of (300, 500) and bounds centred at (100,
        // 100) give a top-left of (200, 400) px, which is then converted to dp.
        val center = (acquiredState?.offset ?: Offset.Zero) - Offset(
            x = composition?.bounds?.centerX()?.toFloat() ?: 0f,
            y = composition?.bounds?.centerY()?.toFloat() ?: 0f
        )
        val density = LocalDensity.current
        val offset = with (density) {
            DpOffset(center.x.toDp(), center.y.toDp())
        }

        Box {
            // The 1dp size keeps the layout footprint tiny. ContentScale.None keeps the
            // composition at its own size, and TopStart anchors its top-left at the computed
            // offset.
            LottieAnimation(
                composition = composition,
                progress = { animatable.progress },
                modifier = Modifier
                    .size(1.dp)
                    .offset(offset.x, offset.y),
                alignment = Alignment.TopStart,
                contentScale = ContentScale.None
            )
        }
    }
}

/**
 * Full-card overlay for an acquired cumulative mission. Clip, background, border and background
 * drawable share missionShape. In the Box, the tinted crown is drawn first and the text column
 * over it.
 */
@Composable
private fun CumulativeMissionDoneContent(mission: Mission.Progress) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(missionShape)
            .background(UiTheme.colors.modification01ExPale)
            .border(2.dp, UiTheme.colors.line, missionShape)
            .paint(
                painterResource(R.drawable.mission_cumulative_done_background),
                sizeToIntrinsics = false,
                contentScale = CumulativeMissionDoneBackgroundScale,
            )
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_other_crown),
            contentDescription = null,
            modifier = Modifier.size(72.dp),
            colorFilter = ColorFilter.tint(
                color = UiTheme.colors.disabledDark
            )
        )
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = mission.title,
                textAlign = TextAlign.Center,
                style = UiTheme.typography.caption
            )
            Text(
                text = stringResource(
                    id = R.string.mission_cumulative_done_title
                ),
                textAlign = TextAlign.Center,
                style = UiTheme.typography.subtitle1Bold
            )
            Text(
                text = stringResource(
                    id = R.string.mission_cumulative_done_message
                ),
                textAlign = TextAlign.Center,
                style = UiTheme.typography.caption
            )
        }
    }
}

/**
 * Daily done state reuses the periodic layout with the daily title and message strings.
 */
@Composable
private fun DailyMissionDoneContent(
    missionTitle: String,
    modifier: Modifier = Modifier,
) {
    PeriodicMissionDoneContent(
        missionTitle = missionTitle,
        title = stringResource(R.string.mission_daily_done_title),
        message = stringResource(R.string.mission_daily_done_message),
        modifier = modifier
    )
}

/**
 * Shared overlay layout used by both the daily done state and the limit-exceeded state: a tinted
 * icon with the mission title, a bold title and a message stacked over it.
 */
@Composable
private fun PeriodicMissionDoneContent(
    missionTitle: String,
    title: String,
    message: String,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(missionShape)
            .background(UiTheme.colors.primaryExPale)
            .border(2.dp, UiTheme.colors.line, missionShape)
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_other_kuma),
            contentDescription = null,
            modifier = Modifier.size(72.dp),
            colorFilter = ColorFilter.tint(
                color = UiTheme.colors.disabledDark
            )
        )
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = missionTitle,
                textAlign = TextAlign.Center,
                style = UiTheme.typography.caption
            )
            Text(
                text = title,
                textAlign = TextAlign.Center,
                style = UiTheme.typography.subtitle1Bold
            )
            Text(
                text = message,
                textAlign = TextAlign.Center,
                style = UiTheme.typography.caption
            )
        }
    }
}

@Composable
private fun MissionLimitExceededContent(
    missionTitle: String,
    stockLimit: Int,
    modifier: Modifier = Modifier,
) {
    // Values of 10000 or more use the ten-thousand format with integer division, so 25000 shows 2
    // and drops the remainder. A value of 9999 uses the plain format unchanged.
    val limitTitle = if (stockLimit >= 10000) {
        stringResource(
            R.string.mission_limit_exceeded_title_ten_thousand,
            stockLimit / 10000 // 万単位換算
        )
    } else {
        stringResource(
            R.string.mission_limit_exceeded_title,
            stockLimit
        )
    }

    PeriodicMissionDoneContent(
        missionTitle,
        limitTitle,
        stringResource(
            R.string.mission_limit_exceeded_message
        ),
        modifier
    )
}

/**
 * The URL is resolved with the current density before loading. A small spinner shows while
 * loading, and the empty error slot leaves the 64dp area blank on failure.
 */
@Composable
private fun ProgressMissionImage(
    mission: Mission.Progress
) {
    val density = LocalDensity.current
    SubcomposeAsyncImage(
        model = density.resolveUri(mission.imageUrl),
        contentDescription = null,
        modifier = Modifier.size(64.dp),
        loading = {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = UiTheme.colors.primaryHigh,
                strokeWidth = 2.dp
            )
        },
        error = {
        }
    )
}

/**
 * The clipped background paints the unfilled track. drawBehind then paints the filled part, width
 * times progression, beneath the centred label. For example, 0.4 on a 200px bar fills 80px.
 * Because clip comes first, every fill stays inside the pill shape.
 */
@Composable
private fun ProgressBar(
    progression: Float,
    current: Int,
    goal: Int
) {
    val lowerFillColor = UiTheme.colors.fieldLow
    val upperFillColor = UiTheme.colors.primaryPale
    val text = stringResource(
        id = R.string.mission_progress_bar,
        current,
        goal
    )
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(50))
            .background(lowerFillColor)
            .drawBehind {
                drawRoundRect(
                    color = upperFillColor,
                    size = Size(
                        width = size.width * progression,
                        height = size.height,
                    ),
                    cornerRadius = CornerRadius(size.height / 2f)
                )
            },
        text = text,
        color = UiTheme.colors.textHighDark,
        style = UiTheme.typography.captionBold,
        textAlign = TextAlign.Center
    )
}

@Composable
private fun MissionAcquisitionLimitLabel(stockLimit: Int) {
    // Same 10000 threshold and integer division as the limit-exceeded title: 12000 shows 1, and
    // 500 shows 500.
    val label = if (stockLimit >= 10000) {
        stringResource(
            R.string.mission_daily_limit_label_ten_thousand,
            stockLimit / 10000 // 万単位換算
        )
    } else {
        stringResource(
            R.string.mission_daily_limit_label,
            stockLimit
        )
    }
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(UiTheme.colors.modification03)
            .wrapContentWidth(Alignment.Start),
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(
                horizontal = 8.dp,
                vertical = 4.dp
            ),
            color = UiTheme.colors.textHighDark,
            style = UiTheme.typography.captionBold,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Returns an animated fraction of progress over goal. A null mission falls back to 0 over 1, which
 * gives 0. For example, progress 3 of goal 5 targets 0.6.
 */
@Composable
private fun animateProgressAsState(
    mission: Mission.Progress?,
    onFinish: () -> Unit
): State<Float> {
    val progress = mission?.progress ?: 0
    val goal = mission?.goal ?: 1
    val targetValue = progress.toFloat() / goal
    val isCompleted = mission?.status == Mission.Status.POINT_ACQUIRED

    // Keyed by userMissionId rather than the whole mission, so updates to the same mission animate
    // from the current fill. A different mission starts at 0, unless it is already POINT_ACQUIRED;
    // then it starts at its target and does not visibly move.
    val animatable = remember(mission?.userMissionId) {
        Animatable(if (isCompleted) targetValue else 0f)
    }
    // Restarts for each new mission value. When the fill already sits at the target, animateTo
    // returns almost at once, so onFinish still fires promptly, including for acquired missions.
    LaunchedEffect(mission) {
        animatable.animateTo(
            targetValue = targetValue,
            animationSpec = tween(
                durationMillis = 600,
                delayMillis = 0,
                easing = LinearOutSlowInEasing
            )
        )

        onFinish()
    }

    return animatable.asState()
}

/**
 * 前回のミッションと Acquiring を保持し、そのミッションの取得処理が終わったときに
 * 前回の Acquiring を acquiredState として返す。
 */
@Composable
private fun rememberAcquiredState(
    mission: Mission.Progress,
    acquiring: Acquiring?,
): Acquiring? {
    // acquiredState is never reset to null, so the last detected Acquiring keeps being returned.
    // The Lottie effect replays only when a different Acquiring is stored.
    var acquiredState by remember {
        mutableStateOf<Acquiring?>(null)
    }
    // Unkeyed holders that carry the previous composition's inputs. They are overwritten at the
    // end of every call, so each call compares the current arguments with the previous call's.
    val progressMission = remember {
        mutableStateOf(mission)
    }
    val acquiringState = remember {
        mutableStateOf(acquiring)
    }

    // The comparison happens only after this snapshot. A detection made in this call is returned
    // by a later recomposition, not this one.
    val testAcquired = acquiredState // 更新前の値を返す
    val before = progressMission.value
    // Trace of the second check: a null acquiring gives null != false, which is true; an acquiring
    // whose mission is null also gives true. The same mission gives false != false, which is
    // false, and a different mission gives true.
    acquiringState.value?.let { a ->

        // 前回の Acquiring が前回のミッションのもので、今回はそのミッションの Acquiring ではなくなった
        if (before.userMissionId == a.mission?.userMissionId  &&
            acquiring?.mission?.let {
                before.userMissionId != it.userMissionId
            } != false
        ) {
            // If the same mission is still shown but has not reached POINT_ACQUIRED, for example
            // when acquisition ended without success, no animation is triggered.
            val isAcquiredMission = before.userMissionId == mission.userMissionId
            val isOtherMission = before.userMissionId != mission.userMissionId

            val conditions = listOf(
                // 1. 同じミッションが取得済みになった
                isAcquiredMission && mission.status == Mission.Status.POINT_ACQUIRED,
                // 2. 表示するミッションが別のものに変わった
                isOtherMission
            )
            if (conditions.any { it }) {
                acquiredState = a
            }
        }
    }
    // Recorded on every call, whether or not a detection happened, so the next call compares
    // against these values.
    progressMission.value = mission
    acquiringState.value = acquiring

    return testAcquired
}

/**
 * Card styling shared by the background layer and the content row: a 1dp shadow in missionShape, a
 * white fill and, for DAILY only, the dashed border.
 */
@Composable
private fun Modifier.progressMissionBackground(type: ProgressMissionType) =
    shadow(1.dp, missionShape)
            .background(UiTheme.colors.fieldWhite)
            .then(
                if (type == ProgressMissionType.DAILY) {
                    Modifier.dailyBorder()
                } else {
                    Modifier
                }
            )

/**
 * The colours are read here in composable scope, because the draw lambda below is not composable.
 */
@Composable
private fun Modifier.dailyBorder(): Modifier {
    val primaryColor = UiTheme.colors.primary
    val primaryPaleColor = UiTheme.colors.primaryPale
    return drawBehind {
        val border = Stroke(4.dp.toPx())
        val dashBorder = Stroke(
            width = border.width,
            pathEffect = PathEffect.dashPathEffect(
                intervals = floatArrayOf(10.dp.toPx(), 10.dp.toPx()),
                phase = 0f
            )
        )
        // The shape is inset by half the stroke width so the whole stroke lands inside the bounds.
        // With a 4dp stroke, the top-left is 2dp, the size shrinks by 4dp, and the radius shrinks
        // by 2dp, so the outer edge follows missionCornerRadius.
        val rectTopLeft = Offset(border.width / 2, border.width / 2)
        val rectSize = Size(size.width - border.width, size.height - border.width)
        val rectRadius = missionCornerRadius.toPx() - border.width / 2

        // A solid pale stroke is drawn first, then a dashed primary stroke over it. Together they
        // give alternating 10dp primary and pale segments.
        drawRoundRect(
            color = primaryPaleColor,
            topLeft = rectTopLeft,
            size = rectSize,
            cornerRadius = CornerRadius(rectRadius),
            style = border
        )
        drawRoundRect(
            color = primaryColor,
            topLeft = rectTopLeft,
            size = rectSize,
            cornerRadius = CornerRadius(rectRadius),
            style = dashBorder
        )
    }
}

/**
 * Design preview of a DAILY card using the mock mission, with no acquisition in progress and a
 * no-op click handler.
 */
@Preview
@Composable
private fun ProgressMissionPreview() { UiTheme {
    ProgressMission(
        mission = Mission.Progress.mock(),
        missionType = ProgressMissionType.DAILY,
        acquiringState = null,
        onClickAccomplishedMission = {}
    )
} }
