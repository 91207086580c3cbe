/*
 * Holds one shared composable lambda that renders MineoChangeNumberContent with a fixed Loaded
 * state and five callbacks that do nothing.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import jp.lorvizo.townwifi.model.MineoPhoneNumber

internal object `ComposableSingletons$MineoChangeNumberContentKt` {
  @Suppress("UNCHECKED_CAST")
  internal val lambda_1: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1163777630, false) @Composable {
    // remember keeps the same state object across recompositions, so the list is built only once
    // while this lambda stays in the composition.
    val content: MineoPhoneNumberUiState = remember {
        MineoPhoneNumberUiState(
            MineoPhoneNumberUiState.ContentState.Loaded(MutableList(3) {
                // MutableList(3) passes indices 0 to 2, so index 0 gives "customer0" and
                // "00000000000", with false as the third argument.
                MineoPhoneNumber(
                    "customer$it",
                    "0000000000$it",
                    false
                )
            })
        )
    }
    MineoChangeNumberContent(content,
            {  },
            {  },
            {  },
            {  },
            {  })
  } as Function2<Composer, Int, Unit>
}
