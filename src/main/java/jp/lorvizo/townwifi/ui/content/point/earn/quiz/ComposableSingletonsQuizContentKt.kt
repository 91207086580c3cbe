/*
 * Holds ready-made composable lambdas for the quiz screen. One draws the reload label. The other
 * renders QuizContent with a fixed loaded state, a remembered navigator, four empty callbacks and
 * a full-size modifier, so the screen can be shown without a view model.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.quiz

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.widget.web.rememberWebViewNavigator

internal object ComposableSingletonsQuizContentKt {
    /**
     * Receives RowScope, so it can only be used as the content slot of a row-based container; the
     * 8dp horizontal padding spaces the label from the slot edges.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.quiz_reload),
            Modifier.padding(horizontal = 8.dp),
        )
    }

    /**
     * The state uses key 1 with a fixed URL, and all four callbacks do nothing, so interactions in
     * this rendering have no effect.
     */
    internal val lambda_2: @Composable () -> Unit = {
        val webViewNavigator = rememberWebViewNavigator()
        QuizContent(
            QuizUiState(
                QuizUiState.ContentState.Loaded(
                    1, "https://appdriver.jp/5/v1/index/141847?identifier=IDENTIFIER&media_id=MEDIA_ID&digest=DIGEST"
                ),
            ),
            webViewNavigator,
            {},
            {},
            {},
            {},
            Modifier.fillMaxSize(),
        )
    }
}
