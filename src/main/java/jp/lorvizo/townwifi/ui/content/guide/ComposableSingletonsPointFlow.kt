/*
 * Holds two shared composable lambdas: PointFlow with the tutorial available and empty click
 * handlers, and that same lambda placed in Surface.
 */
package jp.lorvizo.townwifi.ui.content.guide

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import jp.lorvizo.townwifi.ui.theme.Surface

object `ComposableSingletons$PointFlowKt` {

    internal val `lambda-1`: @Composable () -> Unit = composableLambdaInstance(
        -1_980_089_948,
        false,
        @Composable {
            PointFlow(
                onWifiGuideClick = {},
                tutorialAvailable = true,
                onTutorialClick = {}
            )
        }
    ) as @Composable () -> Unit

    internal val `lambda-2`: @Composable () -> Unit = composableLambdaInstance(
        -614_460_064,
        false,
        @Composable {
            // Properties initialise in declaration order, so lambda-1 must stay declared above
            // this one or it would be null here.
            Surface(content = `lambda-1`)
        }
    ) as @Composable () -> Unit
}
