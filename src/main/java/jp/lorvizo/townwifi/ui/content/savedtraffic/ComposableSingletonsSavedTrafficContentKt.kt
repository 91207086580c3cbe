/*
 * Builds a fixed sample SavedTrafficUiState, with idle loading and a loaded summary holding three
 * totals and one Wi-Fi entry, then renders SavedTrafficContent with it. Every one of its eight
 * callbacks is an empty lambda, and a full-size modifier is passed, so the content shows but no
 * action has any effect.
 */
package jp.lorvizo.townwifi.ui.content.savedtraffic

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import jp.lorvizo.townwifi.model.SavedTrafficSummary

@Suppress("ClassName")
object `ComposableSingletons$SavedTrafficContentKt` {
    // サンプルの状態で SavedTrafficContent を表示する
    @Suppress("PropertyName")
    internal val `lambda-1`: @Composable () -> Unit = {
        val viewModel = remember {
            // Wrapping the sample in remember keeps the same state object across recompositions,
            // so the content is not handed a newly built summary on each pass.
            SavedTrafficUiState(
                loadingState = SavedTrafficUiState.LoadingState.Idle,
                contentState = SavedTrafficUiState.ContentState.Loaded(
                    summary = SavedTrafficSummary(
                        3131335323L,
                        131425343L,
                        383827398797L,
                        listOf(
                            SavedTrafficSummary.WifiTraffic(1, "サンプル", null, 40294029L)
                        )
                    )
                )
            )
        }
        SavedTrafficContent(
            viewModel,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            Modifier.fillMaxSize()
        )
    }
}
