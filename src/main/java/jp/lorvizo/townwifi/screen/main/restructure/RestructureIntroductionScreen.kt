/*
 * Shows the introduction content full size, passes the start callback through unchanged, and
 * notifies the view model once the screen appears.
 */
package jp.lorvizo.townwifi.screen.main.restructure

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import jp.lorvizo.townwifi.ui.content.main.restructure.RestructureIntroductionContent

/**
 * 紹介Screen
 *
 * 表示時に紹介を表示済みとしてマークします。
 *
 * @param onStart 開始ボタン押下時のコールバック。
 * @param model RestructureIntroductionViewModelのインスタンス（Hiltから自動注入）。
 */
@Composable
fun RestructureIntroductionScreen(
    onStart: () -> Unit,
    model: RestructureIntroductionViewModel = hiltViewModel(),
) {
    // Keyed on the model, so recomposition does not repeat onReady; it runs again only for a
    // different model instance.
    LaunchedEffect(model) {
        model.onReady()
    }

    RestructureIntroductionContent(
        onStart = onStart,
        modifier = Modifier
            .fillMaxSize()
    )
}
