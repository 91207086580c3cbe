/*
 * Holds five prebuilt composable lambdas, kept as static fields so each one is created only once.
 * Each lambda takes the same path: if the change flags and the composer allow skipping, it jumps
 * to the end of its group. Otherwise it wraps its body in trace events, but only while tracing is
 * active. The first lambda draws only a loading circle. The other four draw StampFillDialog with a
 * threshold of 30, a light theme and empty callbacks, and differ only in reward limit,
 * URL-on-reward flag and ad type code.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import jp.lorvizo.townwifi.model.StampFill
import jp.lorvizo.townwifi.ui.widgets.FigmaLoaderCircle_FNF3uiM

@Suppress("ktlint:standard:max-line-length")
object `ComposableSingletons$StampFillDialogKt` {
    /**
     * Shows the loader circle by itself, passing null, false and 0L plus the composer and trailing
     * flag values, with no dialog around it.
     */
    @JvmField
    val lambda_1 = composableLambdaInstance(
        273902468, false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            // The composer reports it can skip and the flags show no changed input, so the earlier
            // output for this group is kept and the body is not run.
            composer.skipToGroupEnd()
        } else {
            // The start and end trace calls both depend on isTraceInProgress, so a trace section
            // is opened and closed only while tracing is on.
            if (isTraceInProgress()) {
                traceEventStart(273902468, changed, -1, "jp.lorvizo.townwifi.ui.content.point.earn.stamp.ComposableSingletons\$StampFillDialogKt.lambda-1.<anonymous> (StampFillDialog.kt:81)")
            }
            FigmaLoaderCircle_FNF3uiM(null, false, 0L, composer, 0, 7)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    @JvmField
    val lambda_2 =
        composableLambdaInstance(
            -1890484149, false
        ) { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-1890484149, changed, -1, "jp.lorvizo.townwifi.ui.content.point.earn.stamp.ComposableSingletons\$StampFillDialogKt.lambda-2.<anonymous> (StampFillDialog.kt:172)")
                }
                // Sample with a reward limit of 1 and openUrlOnReward true, built from fresh
                // StampFill and Normal values on each run of this body.
                StampFillDialog(
                    stampFillViewState = StampFill(
                        stampsThreshold = 30,
                        rewardLimit = 1,
                        openUrlOnReward = true,
                        adTypeCode = "once_a_day_high_ecpm"
                    ),
                    uiState = StampFillDialogUiState.Normal(isDarkTheme = false),
                    onNegativeButtonClick = {},
                    onGetButtonClick = {},
                    onDismiss = {},
                    composer,
                    28040
                )
                // Closes the trace section opened above, so every traceEventStart in this body has
                // a matching end.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }

    @JvmField
    val lambda_3 = composableLambdaInstance(
        653832093, false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(653832093, changed, -1, "jp.lorvizo.townwifi.ui.content.point.earn.stamp.ComposableSingletons\$StampFillDialogKt.lambda-3.<anonymous> (StampFillDialog.kt:191)")
            }
            // Differs from lambda_2 only in openUrlOnReward being false and in its ad type code,
            // so the two show the dialog with and without the URL-on-reward flag.
            StampFillDialog(
                stampFillViewState = StampFill(
                    stampsThreshold = 30,
                    rewardLimit = 1,
                    openUrlOnReward = false,
                    adTypeCode = "once_a_day_low_ecpm"
                ),
                uiState = StampFillDialogUiState.Normal(isDarkTheme = false),
                onNegativeButtonClick = {}, onGetButtonClick = {}, onDismiss = {}, composer, 28040)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    @JvmField
    val lambda_4 = composableLambdaInstance(
        1626703710, false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1626703710, changed, -1, "jp.lorvizo.townwifi.ui.content.point.earn.stamp.ComposableSingletons\$StampFillDialogKt.lambda-4.<anonymous> (StampFillDialog.kt:210)")
            }
            // Raises the reward limit to 5 with openUrlOnReward true, a case where more than one
            // reward is allowed.
            StampFillDialog(
                stampFillViewState = StampFill(
                    stampsThreshold = 30,
                    rewardLimit = 5,
                    openUrlOnReward = true,
                    adTypeCode = "days_with_3_limited_5"
                ),
                uiState = StampFillDialogUiState.Normal(isDarkTheme = false),
                onNegativeButtonClick = {}, onGetButtonClick = {}, onDismiss = {}, composer, 28040)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    @JvmField
    val lambda_5 = composableLambdaInstance(
        -517901531, false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-517901531, changed, -1, "jp.lorvizo.townwifi.ui.content.point.earn.stamp.ComposableSingletons\$StampFillDialogKt.lambda-5.<anonymous> (StampFillDialog.kt:229)")
            }
            // The only sample whose rewardLimit is null, so it shows how the dialog renders when
            // StampFill carries no limit value.
            StampFillDialog(
                stampFillViewState = StampFill(
                    stampsThreshold = 30,
                    rewardLimit = null,
                    openUrlOnReward = true,
                    adTypeCode = "days_with_3_unlimited"
                ),
                uiState = StampFillDialogUiState.Normal(isDarkTheme = false),
                onNegativeButtonClick = {}, onGetButtonClick = {}, onDismiss = {}, composer, 28040)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
