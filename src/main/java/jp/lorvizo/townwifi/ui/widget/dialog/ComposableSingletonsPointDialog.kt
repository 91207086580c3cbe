/*
 * Holds sample composable content for PointDialog: lambda_2 renders a closable dialog with fixed
 * texts, a drawable image and the Special surface style, using lambda_1 as its confirm button.
 */
package jp.lorvizo.townwifi.ui.widget.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.widget.PointDialogPrimaryButton
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialogSurface

object `ComposableSingletons$PointDialogKt` {
  internal var lambda_1: @Composable () -> Unit = {
    PointDialogPrimaryButton(30, onClick = {})
  }

  /**
   * lambda_1 is read when this runs, so reassigning it earlier changes the confirm button shown.
   */
  internal var lambda_2: @Composable () -> Unit = {
    PointDialog(
        titleText = "WiFiポイントを\nGETしよう!",
        descriptionText = "ギガ節約のため、WiFi環境での動画視聴がおすすめです",
        canClose = true,
        image = painterResource(id = R.drawable.image_248x104_kuma_happy),
        confirmButton = lambda_1,
        onDismissRequest = {},
        surfaceStyle = FigmaDialogSurface.Special,
    )
  }
}
