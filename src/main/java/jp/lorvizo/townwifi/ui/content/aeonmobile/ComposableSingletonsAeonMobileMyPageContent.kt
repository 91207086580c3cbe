/*
 * Holds composable lambdas, each built once, for the Aeon Mobile my-page screen: one row-scoped
 * label and four full-screen previews of AeonMobileMyPageContent, one for each content state. Each
 * is wrapped by composableLambdaInstance with a fixed key and tracked = false. It is then cast to
 * the plain Function type that is called with a Composer and an Int flags argument. The previews
 * share no state: each builds its own AeonMobileMyPageUiState and passes a no-op cancel callback,
 * so nothing they show can change that state.
 */
package jp.lorvizo.townwifi.ui.content.aeonmobile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.ui.theme.Text

internal object `ComposableSingletons$AeonMobileMyPageContentKt` {
    /**
     * The RowScope receiver means this lambda can only be placed in a Row-like slot, such as
     * button content, where it shows the fixed application-cancel label.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            key = -766519064,
            tracked = false,
            block = @Composable fun RowScope.() {
                Text(text = "申し込み中止")
            },
        ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 382190867,
            tracked = false,
            block = @Composable fun() {
                // This is the loading-state preview. The other three previews differ only in
                // contentState, so showing another state means adding another lambda built the
                // same way.
                val uiState = AeonMobileMyPageUiState(contentState = AeonMobileMyPageUiState.LoadingState)
                AeonMobileMyPageContent(
                    uiState = uiState,
                    onClickApplicationCancel = {},
                    modifier = Modifier.fillMaxSize(),
                )
            },
        ) as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 71456865,
            tracked = false,
            block = @Composable fun() {
                val uiState = AeonMobileMyPageUiState(contentState = AeonMobileMyPageUiState.LoadedState)
                AeonMobileMyPageContent(
                    uiState = uiState,
                    onClickApplicationCancel = {},
                    modifier = Modifier.fillMaxSize(),
                )
            },
        ) as Function2<Composer, Int, Unit>

    internal val lambda_4: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 717475047,
            tracked = false,
            block = @Composable fun() {
                // Because onClickApplicationCancel is an empty lambda in every preview, tapping
                // cancel in any of them does nothing.
                val uiState = AeonMobileMyPageUiState(contentState = AeonMobileMyPageUiState.SuspendState)
                AeonMobileMyPageContent(
                    uiState = uiState,
                    onClickApplicationCancel = {},
                    modifier = Modifier.fillMaxSize(),
                )
            },
        ) as Function2<Composer, Int, Unit>

    internal val lambda_5: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 824764380,
            tracked = false,
            block = @Composable fun() {
                val uiState = AeonMobileMyPageUiState(contentState = AeonMobileMyPageUiState.ErrorState)
                AeonMobileMyPageContent(
                    uiState = uiState,
                    onClickApplicationCancel = {},
                    modifier = Modifier.fillMaxSize(),
                )
            },
        ) as Function2<Composer, Int, Unit>
}
