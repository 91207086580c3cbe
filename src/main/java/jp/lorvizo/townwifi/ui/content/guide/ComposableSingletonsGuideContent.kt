/*
 * Supplies four composable lambdas as shared values, each built once when the object initialises
 * and reused wherever it is referenced. The fourth renders GuideContent with its own remembered
 * flags and wires the open and close callbacks so the Wi-Fi help state can be toggled. Its
 * navigation and done clicks do nothing.
 */
package jp.lorvizo.townwifi.ui.content.guide

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation

object `ComposableSingletons$GuideContentKt` {

    internal val `lambda-1`: @Composable () -> Unit = composableLambdaInstance(
        -537_931_946,
        false,
        `ComposableSingletons$GuideContentKt$1`.INSTANCE
    ) as @Composable () -> Unit

    internal val `lambda-2`: @Composable () -> Unit = composableLambdaInstance(
        333_092_657,
        false,
        `ComposableSingletons$GuideContentKt$2`.INSTANCE
    ) as @Composable () -> Unit

    internal val `lambda-3`: @Composable () -> Unit = composableLambdaInstance(
        -1_054_559_255,
        false,
        `ComposableSingletons$GuideContentKt$3`.INSTANCE
    ) as @Composable () -> Unit

    internal val `lambda-4`: @Composable () -> Unit = composableLambdaInstance(
        1_360_116_908,
        false,
        @Composable {
            // Starts false and is only ever written false here, through onDismissWelcome.
            var showWelcome = remember { mutableStateOf(false) }
            // Set true by onOpenWifiHelp and false by onCloseWifiHelp; reading .value below
            // subscribes this lambda, so each change recomposes GuideContent.
            var showWifiHelp = remember { mutableStateOf(false) }
            // Each callback sits in remember so the same lambda instance survives recomposition.
            GuideContent(
                topAppBarNavigation = TopAppBarNavigation.Close {},
                onDismissWelcome = remember {
                    { showWelcome.value = false }
                },
                showWelcome = showWelcome.value,
                showWifiHelp = showWifiHelp.value,
                onOpenWifiHelp = remember {
                    { showWifiHelp.value = true }
                },
                // Acts on the Wi-Fi help state, not on the welcome state
                onCloseWifiHelp = remember {
                    { showWifiHelp.value = false }
                },
                showCloseButton = true,
                onClickDone = {}
            )
        }
    ) as @Composable () -> Unit
}
