/*
 * Shows a vertical stack of snackbars from a host state, each animating in and out with combined
 * expand, scale and fade effects. FigmaSnackbarHost reads hostState.snackbars and passes each
 * entry to FigmaSnackbarAnimation, keyed by data.key so each entry keeps its animation state when
 * the list changes. Only the entry at index 0 runs a timeout. An entry calls data.dismiss() when
 * its exit animation finishes or when it leaves composition. Content is wrapped in shadow padding
 * that the layout then subtracts, so shadows overflow without taking space, and FigmaSnackbar
 * provides the shadowed, colored box.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.LocalTextStyle
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.layouts.FigmaBottomActionLayout
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.tooling.preview.Preview

/**
 * Lays the snackbars top to bottom, centered horizontally, and pushes them down by
 * LocalFigmaSnackbarOffset (56dp unless provided otherwise). The 0.9 alpha applies to the whole
 * column, so every snackbar is slightly translucent. The bottom padding of
 * FigmaSnackbarShadowPadding leaves room for the last entry's shadow, which that entry's own
 * layout does not reserve.
 */
@Composable
fun FigmaSnackbarHost(
    hostState: FigmaSnackbarHostState,
) {
    Column(
        modifier = Modifier
            .alpha(0.9f) // スナックバー本体のalphaをここで指定
            .padding(
                start = 0.dp,
                top = LocalFigmaSnackbarOffset.current,
                end = 0.dp,
                bottom = FigmaSnackbarShadowPadding,
            )
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // key(data.key) binds each entry's remembered transition state and effects to that entry
        // instead of its position. Only index 0 gets isFirst = true, so the entries behind it wait
        // without a timer.
        hostState.snackbars.forEachIndexed { index, data ->
            key(data.key) {
                FigmaSnackbarAnimation(data, index == 0)
            }
        }
    }
}

/**
 * Animates one snackbar in on first composition and out after its duration, then reports
 * dismissal. Entry expands and scales from the vertical center over 200 ms, while the fade starts
 * 100 ms in and ends at 300 ms. Exit fades first over 200 ms, while scale and shrink run from 100
 * to 300 ms.
 */
@Composable
private fun FigmaSnackbarAnimation(
    data: FigmaSnackbarData,
    isFirst: Boolean,
) {
    // Starting at false with a target of true makes AnimatedVisibility run the enter animation as
    // soon as this entry is composed.
    val visibleState = remember {
        androidx.compose.animation.core.MutableTransitionState(false).apply { targetState = true }
    }

    // 最初の1件だけdelay後に消す
    if (isFirst) {
        // This effect is composed only while isFirst is true, so an entry that moves to index 0
        // after the one ahead of it leaves starts its countdown at that point, not when it was
        // added. With a duration.millis of 3000, its exit begins 3 s after it becomes first.
        LaunchedEffect(Unit) {
            kotlinx.coroutines.delay(data.duration.millis)
            visibleState.targetState = false
        }
    }

    // True only once the exit has fully finished. At start, currentState is false but targetState
    // is true, so the value stays false during entry and while the snackbar is shown.
    val isDismissedState = !visibleState.currentState && !visibleState.targetState

    // 非表示になったらdismissする
    LaunchedEffect(isDismissedState) {
        // The effect restarts whenever isDismissedState changes, and dismiss runs only on the
        // change to true after the exit animation settles.
        if (isDismissedState) {
            data.dismiss()
        }
    }

    // 破棄時にもdismissする
    androidx.compose.runtime.DisposableEffect(Unit) {
        // Also dismisses an entry that leaves composition before its exit completes, for example
        // when the entry or the whole host is removed.
        onDispose {
            data.dismiss()
        }
    }

    // フェードイン／フェードアウトを組み合わせ
    Layout(
        content = {
            AnimatedVisibility(
                visibleState = visibleState,
                enter = expandVertically(
                    animationSpec = tween(durationMillis = 200, delayMillis = 0, easing = FastOutSlowInEasing),
                    expandFrom = Alignment.CenterVertically, // 中心原点で展開
                ) + scaleIn(
                    animationSpec = tween(durationMillis = 200, delayMillis = 0, easing = FastOutSlowInEasing),
                    initialScale = 0f,
                ) + fadeIn(
                    animationSpec = tween(durationMillis = 200, delayMillis = 100, easing = LinearEasing),
                    initialAlpha = 0f,
                ),
                exit = fadeOut(
                    animationSpec = tween(durationMillis = 200, delayMillis = 0, easing = LinearEasing),
                    targetAlpha = 0f,
                ) + scaleOut(
                    animationSpec = tween(durationMillis = 200, delayMillis = 100, easing = FastOutSlowInEasing),
                    targetScale = 0f,
                ) + shrinkVertically(
                    animationSpec = tween(durationMillis = 200, delayMillis = 100, easing = FastOutSlowInEasing),
                    shrinkTowards = Alignment.CenterVertically, // 中心原点で収縮
                ),
            ) {
                // The 16dp shadow padding on every side is counted in the measured size. The
                // measure policy then subtracts 32dp from each dimension and places this Box at
                // minus 16dp, so the shadow draws outside the reported bounds. At density 1,
                // content of 200 by 40 measures 232 by 88 with the 8dp vertical padding, the
                // layout reports 200 by 56, and the Box sits at (-16, -16). During shrink,
                // coerceAtLeast(0) keeps the reported size from going negative, and once nothing
                // is emitted the size is 0 by 0.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 0.dp, vertical = 8.dp)
                        .padding(FigmaSnackbarShadowPadding), // 影用paddingをcontent部分のみに適用
                    contentAlignment = Alignment.Center,
                ) {
                    // The content is centered in a Box that wraps it, so its size alone sets the
                    // snackbar's size.
                    data.content()
                }
            }
        },
        measurePolicy = { measurables, constraints ->
            val placeable = measurables.firstOrNull()?.measure(constraints)
            val width = placeable?.width ?: 0
            val height = placeable?.height ?: 0

            // 影の余白を全方向に均等にした場合、左右・上下ともに同じ値
            val shadowPadding = (FigmaSnackbarShadowPadding * 2).roundToPx()
            val layoutWidth = (width - shadowPadding).coerceAtLeast(0)
            val layoutHeight = (height - shadowPadding).coerceAtLeast(0)

            layout(layoutWidth, layoutHeight) {
                // contentは全方向paddingの中央に配置
                placeable?.place((layoutWidth - width) / 2, (layoutHeight - height) / 2)
            }
        },
    )
}

/**
 * Preview with three buttons, each launching a coroutine that calls a different show method on the
 * host state given to FigmaLayout.
 */
@Preview
@Composable
fun FigmaSnackbarHostPreview() {
    // Remembered so that the buttons and FigmaLayout share one host state across recompositions.
    val snackbarHostState = remember { FigmaSnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    UiTheme {
        FigmaLayout(
            modifier = Modifier.fillMaxSize(),
            snackbarHostState = snackbarHostState,
            bottom = {
                FigmaBottomActionLayout {
                    PrimaryButton(
                        text = "シンプル",
                        onClick = {
                            coroutineScope.launch {
                                snackbarHostState.show(message = "シンプル")
                            }
                        },
                    )
                    PrimaryButton(
                        text = "セリフ",
                        onClick = {
                            coroutineScope.launch {
                                snackbarHostState.showAsSerif(message = "セリフ")
                            }
                        },
                    )
                    PrimaryButton(
                        text = "ボーナス",
                        onClick = {
                            coroutineScope.launch {
                                snackbarHostState.showAsBonus(message = "ボーナス")
                            }
                        },
                    )
                }
            },
        ) {
        }
    }
}

/** FigmaSnackbarを表示するComposableです。 */
@Composable
internal fun FigmaSnackbar(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // Content inside a snackbar reads its text color and subtitle style from these locals, so
    // plain text takes the snackbar's look without its own styling.
    CompositionLocalProvider(
        LocalContentColor provides UiTheme.colors.textHighDark,
        LocalTextStyle provides UiTheme.typography.subtitle2Bold,
    ) {
        // shadow comes before background because the shadow modifier clips to the 4dp rounded
        // shape when elevation is positive, which gives the background rounded corners.
        // propagateMinConstraints passes the box's minimum size on to its content.
        Box(
            modifier = modifier
                .shadow(
                    elevation = FigmaSnackbarShadowElevation,
                    shape = RoundedCornerShape(4.dp),
                )
                .background(UiTheme.colors.modification03),
            propagateMinConstraints = true,
            content = content,
        )
    }
}

/**
 * スナックバーの表示開始位置の調整値です。
 */
val LocalFigmaSnackbarOffset = staticCompositionLocalOf { 56.dp }

/** スナックバーの影の大きさです。 */
private val FigmaSnackbarShadowElevation: Dp = 6.dp

/** スナックバーの周囲に確保する全方向の余白です。 */
internal val FigmaSnackbarShadowPadding: Dp = 16.dp
