/*
 * Nests four composable lambdas, each feeding the next. lambda_4 fills the screen with a
 * background-coloured Surface whose content is lambda_3. lambda_3 opens FigmaTransparentDialog
 * with lambda_2 as its body. lambda_2 wraps the long text of lambda_1 in another background
 * Surface. The dialog's own surface adds no colour here, so the background behind the text comes
 * from that inner Surface.
 */
package jp.lorvizo.townwifi.ui.widgets.dialogs

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

internal object `ComposableSingletons$FigmaTransparentDialogKt` {

  /** Lambda-1 @Composable */
  internal val lambda_1: @Composable () -> Unit =
      composableLambdaInstance(
          key = 1415208494,
          tracked = false,
          block = @Composable {
            // One phrase is concatenated ten times into a single string, so the text wraps across
            // many lines and shows how the dialog handles tall content.
            Text(
                "隣の客はよく柿喰う客だ" +
                    "隣の客はよく柿喰う客だ" +
                    "隣の客はよく柿喰う客だ" +
                    "隣の客はよく柿喰う客だ" +
                    "隣の客はよく柿喰う客だ" +
                    "隣の客はよく柿喰う客だ" +
                    "隣の客はよく柿喰う客だ" +
                    "隣の客はよく柿喰う客だ" +
                    "隣の客はよく柿喰う客だ" +
                    "隣の客はよく柿喰う客だ",
                modifier = Modifier.padding(16.dp))
          }) as @Composable () -> Unit

  /** Lambda-2 @Composable */
  internal val lambda_2: @Composable () -> Unit =
      composableLambdaInstance(
          key = -1399047182,
          tracked = false,
          block = @Composable { Surface(color = UiTheme.colors.background, content = lambda_1) })
          as @Composable () -> Unit

  /** Lambda-3 @Composable */
  internal val lambda_3: @Composable () -> Unit =
      composableLambdaInstance(
          key = 2033550753,
          tracked = false,
          block = @Composable { FigmaTransparentDialog(onDismissRequest = {}, content = lambda_2) })
          as @Composable () -> Unit

  /** Lambda-4 @Composable */
  internal val lambda_4: @Composable () -> Unit =
      composableLambdaInstance(
          key = 541110109,
          tracked = false,
          block = @Composable {
            // The dismiss callback passed in lambda_3 is empty, so dismiss requests change nothing
            // and the dialog stays shown for as long as this lambda is composed.
            Surface(modifier = Modifier.fillMaxSize(), color = UiTheme.colors.background, content = lambda_3)
          }) as @Composable () -> Unit
}
