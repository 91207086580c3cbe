/*
 * Lays out a stamp card area in Compose, with caller content stacked in a column and an
 * acquisition overlay drawn on top of it in the same Box. The content runs inside a scope that
 * wraps the shared host state, so StampCardAndHint can read the current card state and page-turn
 * state and report frame positions back to the host. The host copies its challenge-hour flag into
 * that state, and both the overlay and the card ask the state whether the challenge is available.
 * rememberStampCardHostState saves only the current card state, so every other part of the host
 * state starts fresh after a restore.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import jp.lorvizo.townwifi.model.StampCardState
import jp.lorvizo.townwifi.model.error.PointErrorReason
import org.joda.time.LocalDate

/**
 * スタンプカードのホスト。[content] を縦並びで配置し、その上に獲得オーバーレイ
 * ([StampCardAcquisitionHost]) を重ねる。
 *
 * @param state ホスト状態。渡さなければ [rememberStampCardHostState] で生成したものを使う
 */
@Composable
fun StampCardHost(
    modifier: Modifier = Modifier,
    state: StampCardHostState = rememberStampCardHostState(),
    mineoChallengeHour: Boolean = false,
    content: @Composable StampCardHostScope.() -> Unit,
) {
    // SideEffect runs after each successful composition, so the flag is written outside
    // composition; availability checks made during this same composition still see the value the
    // state held before.
    SideEffect {
        state.mineoChallengeHour = mineoChallengeHour
    }
    // propagateMinConstraints passes the Box's minimum size on to both children, so the overlay
    // covers at least the same minimum area as the column.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A new scope is built on every recomposition, pairing the shared state with this
            // ColumnScope so content extensions can reach both.
            content(StampCardHostScopeImpl(state, this))
        }

        // Declared after the Column, so it is drawn above the card content.
        StampCardAcquisitionHost(
            state = state.acquisitionHostState,
            mineoChallengeAvailable = state.isMineoChallengeAvailable(),
        )
    }
}

/**
 * スタンプカードとヒントを [StampCardAndHintLayout] で並べて表示する。
 *
 * カードの状態がまだない間は空の [StampCardState] をローディング表示にする。
 * フレームの位置は [onFramePositioned] に加えてホスト状態にも通知する。
 */
@Composable
fun StampCardHostScope.StampCardAndHint(
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    errorReason: PointErrorReason? = null,
    hintVisible: Boolean = false,
    onRetry: () -> Unit = {},
    onConsume: () -> Unit = {},
    onConsumeItem: (Long) -> Unit = {},
    onActionBonusAcquire: (LocalDate) -> Unit = {},
    onActionBonusDismiss: () -> Unit = {},
    onFill: () -> Unit = {},
    onHintClick: () -> Unit = {},
    onCardPositioned: (LayoutCoordinates) -> Unit = {},
    onItemPositioned: (index: Int, coordinates: LayoutCoordinates) -> Unit = { _, _ -> },
    onFramePositioned: (index: Int, coordinates: LayoutCoordinates) -> Unit = { _, _ -> },
    onConsumeButtonPositioned: (LayoutCoordinates) -> Unit = {},
    userInteractionEnabled: Boolean = true,
    consumeButtonEnabled: Boolean = userInteractionEnabled,
    consumeButtonSquashing: Boolean = false,
) = StampCardAndHintLayout(
    card = {
        StampCardPageTurnHost(state = state.pageTurnHostState) {
            val currentState = state.currentState
            // A missing state is replaced by an empty StampCardState, so the card always has
            // something to lay out.
            val displayState = currentState ?: StampCardState()
            // Loading shows when the caller asks for it or when no state exists yet; with loading
            // = false and a null currentState, showLoading is still true.
            val showLoading = loading || currentState == null
            // Frame positions go to the caller's callback first and then to the host state, in
            // that order.
            StampCard(
                state = displayState,
                loading = showLoading,
                mineoChallengeAvailable = state.isMineoChallengeAvailable(),
                onRetry = onRetry,
                onConsume = onConsume,
                onConsumeItem = onConsumeItem,
                onActionBonusAcquire = onActionBonusAcquire,
                onActionBonusDismiss = onActionBonusDismiss,
                onFill = onFill,
                onCardPositioned = onCardPositioned,
                onItemPositioned = onItemPositioned,
                onFramePositioned = { index, coordinates ->
                    onFramePositioned(index, coordinates)
                    state.onFramePositioned(index, coordinates)
                },
                errorReason = errorReason,
                onConsumeButtonPositioned = onConsumeButtonPositioned,
                userInteractionEnabled = userInteractionEnabled,
                consumeButtonEnabled = consumeButtonEnabled,
                consumeButtonSquashing = consumeButtonSquashing,
            )
        }
    },
    hint = {
        if (hintVisible) {
            // Composed only when hintVisible is true; otherwise the hint slot stays empty, and it
            // shares the card's interaction flag.
            StampCardHint(onHintClick = onHintClick, userInteractionEnabled = userInteractionEnabled)
        }
    },
    modifier = modifier,
)

/**
 * [StampCardHost] の状態を生成して記憶する。保存・復元されるのは現在のスタンプカード状態のみ。
 */
@Composable
fun rememberStampCardHostState(): StampCardHostState =
    rememberSaveable(
        saver = Saver(
            save = { state -> state.currentState },
            restore = { StampCardHostState(it) },
        ),
        init = { StampCardHostState() },
    )
