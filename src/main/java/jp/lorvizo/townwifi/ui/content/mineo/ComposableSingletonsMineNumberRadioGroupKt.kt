/*
 * Holds one shared composable lambda that shows a MineoPhoneNumber by passing its phoneNumber
 * string to the theme's Text.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import jp.lorvizo.townwifi.model.MineoPhoneNumber
import jp.lorvizo.townwifi.ui.theme.Text

internal object `ComposableSingletons$MineNumberRadioGroupKt` {
  /**
   * The cast to a parameterized Function4 cannot be checked at runtime because of type erasure, so
   * the warning is suppressed.
   */
  @Suppress("UNCHECKED_CAST")
  internal val lambda_1: Function4<RowScope, MineoPhoneNumber, Composer, Int, Unit> =
      composableLambdaInstance(1980173351, false) @Composable {
        // The RowScope receiver comes first, then the item being drawn.
        scope: RowScope, phoneNumber: MineoPhoneNumber ->
    Text(phoneNumber.phoneNumber)
  } as Function4<RowScope, MineoPhoneNumber, Composer, Int, Unit>
}
