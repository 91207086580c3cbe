/*
 * Holds one shared composable lambda that shows MineoExchangeDialog with fixed MineoExchangePoints
 * values, true as its second argument and two callbacks that do nothing.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import jp.lorvizo.townwifi.model.MineoExchangePoints

internal object `ComposableSingletons$MineoExchangeDialogKt` {
  @Suppress("UNCHECKED_CAST")
  internal val lambda_1: Function2<Composer, Int, Unit> =
      composableLambdaInstance(121664000, false) @Composable {
    MineoExchangeDialog(MineoExchangePoints(2000, 1024, "1GB"),
        true,  {  },  {  })
  } as Function2<Composer, Int, Unit>
}
