/*
 * Holds three composable lambdas, each built once from a separately defined block under its own
 * fixed key. Each is cast to the Composer-and-Int function type that callers invoke directly.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$MineoErrorDialogKt` {
  /**
   * Passing false leaves each lambda untracked, and the unchecked casts are why the object
   * suppresses that warning.
   */
  internal val lambda_1: Function2<Composer?, Int, Unit> = composableLambdaInstance(-1213672897, false, ComposableSingletonsMineoErrorDialogKt1) as Function2<Composer?, Int, Unit>

  internal val lambda_2: Function2<Composer?, Int, Unit> = composableLambdaInstance(-1033972474, false, ComposableSingletonsMineoErrorDialogKt2) as Function2<Composer?, Int, Unit>

  internal val lambda_3: Function2<Composer?, Int, Unit> = composableLambdaInstance(-548484102, false, ComposableSingletonsMineoErrorDialogKt3) as Function2<Composer?, Int, Unit>
}
