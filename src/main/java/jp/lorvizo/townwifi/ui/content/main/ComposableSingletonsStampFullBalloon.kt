/*
 * Builds three composable lambdas once, on first access to the object, so callers share the same
 * instances instead of creating them again on each composition.
 */
package jp.lorvizo.townwifi.ui.content.main

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambdas, created once and reused by the StampFullBalloon UI.
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$StampFullBalloonKt` {
    /**
     * The false argument marks the lambda as untracked; the unchecked cast exposes it as a plain
     * (Composer, Int) function.
     */
    internal val lambda_1: (Composer, Int) -> Unit =
        composableLambdaInstance(-1693864348, false, ComposableSingletonsStampFullBalloon1) as (Composer, Int) -> Unit

    /**
     * Has its own key, distinct from the other two lambdas.
     */
    internal val lambda_2: (Composer, Int) -> Unit =
        composableLambdaInstance(-720053468, false, ComposableSingletonsStampFullBalloon2) as (Composer, Int) -> Unit

    /**
     * Built the same way as lambda_1.
     */
    internal val lambda_3: (Composer, Int) -> Unit =
        composableLambdaInstance(-1337696785, false, ComposableSingletonsStampFullBalloon3) as (Composer, Int) -> Unit
}
