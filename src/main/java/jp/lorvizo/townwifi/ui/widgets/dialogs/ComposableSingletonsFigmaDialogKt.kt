/*
 * Builds composable lambdas once, as fields of a singleton object, so each composition reuses the
 * same instances instead of allocating new ones. lambda_4 is a sample screen with two full-width
 * buttons. Each button sets its own remembered flag, and each flag shows its own FigmaDialog.
 * lambda_1 supplies the first dialog's content. lambda_2 and lambda_3 supply the second dialog's
 * button row and overlay, so editing them changes only that dialog.
 */
package jp.lorvizo.townwifi.ui.widgets.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.SecondaryButton
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TextButton
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.FigmaLoaderCircle
import jp.lorvizo.townwifi.ui.widgets.R
import jp.lorvizo.townwifi.ui.widgets.layouts.GridColumnScope

internal object ComposableSingletonsFigmaDialogKt {

  /** Lambda-1 @Composable */
  internal val lambda_1: @Composable () -> Unit =
      composableLambdaInstance(
          key = 549072410,
          tracked = false,
          block = @Composable {
            // The tinted background with 16dp padding marks out exactly the area the content slot
            // fills inside the dialog.
            Text(
                "コンテンツエリア",
                modifier = Modifier.background(UiTheme.colors.attentionExPale).padding(16.dp))
          }) as @Composable () -> Unit

  /** Lambda-2 @Composable */
  internal val lambda_2: @Composable GridColumnScope.() -> Unit =
      composableLambdaInstance(
          key = -1294433557,
          tracked = false,
          block = @Composable fun GridColumnScope.() {
            // These run with GridColumnScope as receiver. Their click handlers are empty, so
            // tapping any of the three buttons changes no state and does not close the dialog.
            PrimaryButton("ボタン") {}
            SecondaryButton("ボタン") {}
            TextButton("テキストボタン") {}
          }) as @Composable GridColumnScope.() -> Unit

  /** Lambda-3 @Composable */
  internal val lambda_3: @Composable () -> Unit =
      composableLambdaInstance(
          key = 1670841858,
          tracked = false,
          block = @Composable { FigmaLoaderCircle() }) as @Composable () -> Unit

  /** Lambda-4 @Composable */
  internal val lambda_4: @Composable () -> Unit =
      composableLambdaInstance(
          key = -792701819,
          tracked = false,
          block = @Composable {
            // remember keeps both flags across recompositions. The second flag starts true, so the
            // fully populated dialog is showing on the first composition, while the first stays
            // hidden until its button is pressed.
            var isFirstDialogVisible by remember { mutableStateOf(false) }
            var isSecondDialogVisible by remember { mutableStateOf(true) }
            Surface(modifier = Modifier.fillMaxSize()) {
              Column(
                  modifier = Modifier.padding(16.dp),
                  verticalArrangement = Arrangement.spacedBy(16.dp),
              ) {
                PrimaryButton(
                    text = "ダイアログを開く",
                    modifier = Modifier.fillMaxWidth(),
                ) {
                  // Writing the state triggers a recomposition, and the check on
                  // isFirstDialogVisible then composes the content-only dialog.
                  isFirstDialogVisible = true
                }

                PrimaryButton(
                    text = "ダイアログを開く",
                    modifier = Modifier.fillMaxWidth(),
                ) {
                  // The second dialog opens on first composition, so this button only matters
                  // after a dismiss has cleared the flag.
                  isSecondDialogVisible = true
                }
              }
            }

            // The dialog exists only while its flag is true. Its onDismissRequest resets the flag,
            // which drops the dialog on the next recomposition.
            if (isFirstDialogVisible) {
              FigmaDialog(
                  onDismissRequest = { isFirstDialogVisible = false },
                  content = lambda_1,
              )
            }

            if (isSecondDialogVisible) {
              // This call fills every slot: a title and message, the check icon, the three buttons
              // from lambda_2, the loader circle from lambda_3 as overlay, and the Normal surface.
              FigmaDialog(
                  title = "タイトル",
                  message = "メッセージ",
                  image = painterResource(id = R.drawable.ui_widgets_icon_check),
                  buttons = lambda_2,
                  overlay = lambda_3,
                  onDismissRequest = { isSecondDialogVisible = false },
                  surface = FigmaDialogSurface.Normal,
              )
            }
          }) as @Composable () -> Unit
}
