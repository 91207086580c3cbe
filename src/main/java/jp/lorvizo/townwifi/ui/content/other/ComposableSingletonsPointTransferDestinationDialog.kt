/*
 * Shows PointTransferDestinationDialog with its own remembered visibility flag, which starts as
 * true. Dismissing the dialog sets the flag to false, so the next recomposition stops drawing the
 * dialog.
 */
package jp.lorvizo.townwifi.ui.content.other

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf

@Suppress("ktlint")
internal object `ComposableSingletons$PointTransferDestinationDialogKt` {
  internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -1128165220,  // jp.lorvizo.townwifi.ui.content.other.ComposableSingletons$PointTransferDestinationDialogKt.lambda-1 (PointTransferDestinationDialog.kt:37)
    false,
  ) { composer: Composer, changed: Int ->
    if ((changed and 0xb) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      // Remembering the flag in this group lets it survive recomposition; it is created only on
      // the first pass, when the slot still reads Composer.Empty.
      composer.startReplaceableGroup(-303029590)
      var rememberedState = composer.rememberedValue()
      if (rememberedState == Composer.Empty) {
        rememberedState = mutableStateOf(true)
        composer.updateRememberedValue(rememberedState)
      }
      val isDialogVisible = rememberedState as MutableState<Boolean>
      composer.endReplaceableGroup()
      if (isDialogVisible.value) {
        composer.startReplaceableGroup(-303029452)
        // Caches the dismiss lambda once, so the dialog receives the same instance on each
        // recomposition.
        var onDismissRequest = composer.rememberedValue()
        if (onDismissRequest == Composer.Empty) {
          onDismissRequest = { isDialogVisible.value = false }
          composer.updateRememberedValue(onDismissRequest)
        }
        composer.endReplaceableGroup()
        PointTransferDestinationDialog(onDismissRequest as () -> Unit, composer, 6)
      }
    }
  } as Function2<Composer, Int, Unit>
}
