package jp.lorvizo.townwifi.ui.content.mineo.achievement

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState

/**
 * mineo達成画面をサンプル値で表示するコンテンツ
 */
internal val MineoAchievementContentPreviewContent =
    @Composable
    {
        // Uses a sample value of 8 GB and an empty trailing callback. remember keeps one
        // snackbar host state across recompositions.
        MineoAchievementContent(
            modifier = Modifier.fillMaxSize(),
            snackbarHostState = remember { FigmaSnackbarHostState() },
            gigaBytes = 8,
        ) {}
    }
