/*
 * Provides sample composable content for PointMrecDialog in two setups. lambda_5 builds a closable
 * dialog with a title, a description, a coloured box in the mrec slot (lambda_1), a primary button
 * (lambda_2) and a secondary button (lambda_4) whose label comes from lambda_3. lambda_7 builds a
 * smaller variant with only a title, an image and its own box (lambda_6). Each lambda reads the
 * other vars when it is composed, so the pieces form one tree rather than standing apart.
 */
package jp.lorvizo.townwifi.ui.widget.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.PointDialogPrimaryButton
import jp.lorvizo.townwifi.ui.widget.PointDialogSecondaryButton

object `ComposableSingletons$PointMrecDialogKt` {
  /**
   * A 300 by 250 dp box filled with the theme frame colour; it draws nothing else.
   */
  internal var lambda_1: @Composable () -> Unit = {
    Box(modifier = Modifier.size(300.dp, 250.dp).background(color = UiTheme.colors.frame))
  }

  internal var lambda_2: @Composable () -> Unit = {
    PointDialogPrimaryButton(30, onClick = {})
  }

  /**
   * Its receiver is RowScope to match the content slot of PointDialogSecondaryButton, which
   * lambda_4 passes it to.
   */
  internal var lambda_3: @Composable RowScope.() -> Unit = { Text("動画を見ずに3ポイントGET") }

  internal var lambda_4: @Composable () -> Unit = {
    PointDialogSecondaryButton(onClick = {}, content = lambda_3)
  }

  internal var lambda_5: @Composable () -> Unit = {
    PointMrecDialog(
        titleText = "ポイントをGETしよう!",
        descriptionText = "ギガ節約のため、WiFi環境での動画視聴がおすすめです",
        canClose = true,
        mrec = lambda_1,
        confirmButton = lambda_2,
        dismissButton = lambda_4,
        onDismissRequest = {},
    )
  }

  internal var lambda_6: @Composable () -> Unit = {
    Box(modifier = Modifier.size(300.dp, 250.dp).background(color = UiTheme.colors.frame))
  }

  /**
   * Description, canClose and both buttons are left out, so PointMrecDialog's own defaults apply
   * to them.
   */
  internal var lambda_7: @Composable () -> Unit = {
    PointMrecDialog(
        titleText = "3ポイントGET",
        image = painterResource(id = R.drawable.image_248x104_tap_3point),
        mrec = lambda_6,
        onDismissRequest = {},
    )
  }
}
