/*
 * Turns one stamp acquisition result into up to two snackbar requests, one for earned points and
 * one for first reaching today's limit, each launched in its own coroutine.
 */
package jp.lorvizo.townwifi.screen.main

import jp.lorvizo.townwifi.model.StampAcquisitionPointResult
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * スタンプ獲得結果を受けた処理
 */
internal fun CoroutineScope.onStampAcquisitionResult(
    snackbarHostState: FigmaSnackbarHostState,
    result: StampAcquisitionPointResult
) {
    // ポイント獲得時にスナックバーを表示
    if (result.acquiredPoints > 0) {
        // Skipped when acquiredPoints is zero or negative.
        launch {
            showStampAcquiredSnackbar(snackbarHostState, result)
        }
    }

    // 本日初めての上限到達時にスナックバーを表示
    if (result.isLimitReachedAtFirstToday) {
        // Skipped on any later limit hit today.
        launch {
            showStampLimitReachedSnackbar(snackbarHostState)
        }
    }
}
