/*
 * Holds composable lambdas for a stamp consumption dialog. Some show one Japanese label as Text,
 * some render nothing, and three draw a fixed 300 by 250 dp box filled with the theme's frame
 * color. Two of them call StampConsumptionDialog with fixed arguments, one with the Am type and
 * one with Present, each passing a box lambda and three empty callbacks. Each holder is an
 * internal var, so code in the same module can reassign it, and the dialog calls read lambda-13
 * and lambda-15 only when they run.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * Label meaning "press the stamp".
 */
internal var `lambda-1-StampConsumptionDialog`: @Composable () -> Unit =
  @Composable {
    Text(text = "スタンプを押す")
  }

internal var `lambda-2-StampConsumptionDialog`: @Composable () -> Unit =
  @Composable {
  }

internal var `lambda-3-StampConsumptionDialog`: @Composable () -> Unit =
  @Composable {
    Text(text = "プレゼントを表示")
  }

internal var `lambda-4-StampConsumptionDialog`: @Composable () -> Unit =
  @Composable {
  }

internal var `lambda-5-StampConsumptionDialog`: @Composable () -> Unit =
  @Composable {
  }

internal var `lambda-6-StampConsumptionDialog`: @Composable () -> Unit =
  @Composable {
  }

internal var `lambda-7-StampConsumptionDialog`: @Composable () -> Unit =
  @Composable {
  }

internal var `lambda-8-StampConsumptionDialog`: @Composable () -> Unit =
  @Composable {
  }

internal var `lambda-9-StampConsumptionDialog`: @Composable () -> Unit =
  @Composable {
  }

internal var `lambda-10-StampConsumptionDialog`: @Composable () -> Unit =
  @Composable {
  }

internal var `lambda-11-StampConsumptionDialog`: @Composable () -> Unit =
  @Composable {
  }

internal var `lambda-12-StampConsumptionDialog`: @Composable () -> Unit =
  @Composable {
  }

/**
 * requiredSize makes the box exactly 300 by 250 dp even when the parent's constraints are tighter
 * or looser, so the dialog receives content of a known size.
 */
internal var `lambda-13-StampConsumptionDialog`: @Composable () -> Unit = {
  Box(
    modifier = Modifier
      .requiredSize(
        width = 300.dp,
        height = 250.dp,
      )
      .background(
        color = UiTheme.colors.frame,
      ),
  )
}

/**
 * Passes Am(0, true), 1L, 45, 3, two true flags, the lambda-13 box and three no-op callbacks, so
 * invoking any callback changes nothing.
 */
internal var `lambda-14-StampConsumptionDialog`: @Composable () -> Unit = {
  StampConsumptionDialog(
    StampConsumptionDialogType.Am(0, true),
    1L,
    45,
    3,
    true,
    true,
    `lambda-13-StampConsumptionDialog`,
    {},
    {},
    {},
  )
}

internal var `lambda-15-StampConsumptionDialog`: @Composable () -> Unit = {
  Box(
    modifier = Modifier
      .requiredSize(
        width = 300.dp,
        height = 250.dp,
      )
      .background(
        color = UiTheme.colors.frame,
      ),
  )
}

/**
 * Same arguments as lambda-14 except the type is Present(true) and the slot is the lambda-15 box.
 */
internal var `lambda-16-StampConsumptionDialog`: @Composable () -> Unit = {
  StampConsumptionDialog(
    StampConsumptionDialogType.Present(true),
    1L,
    45,
    3,
    true,
    true,
    `lambda-15-StampConsumptionDialog`,
    {},
    {},
    {},
  )
}

internal var `lambda-17-StampConsumptionDialog`: @Composable () -> Unit = {
  Box(
    modifier = Modifier
      .requiredSize(
        width = 300.dp,
        height = 250.dp,
      )
      .background(
        color = UiTheme.colors.frame,
      ),
  )
}

internal var `lambda-18-StampConsumptionDialog`: @Composable () -> Unit =
  @Composable {
    // Label meaning "show the stamp count".
    Text(text = "スタンプ数を表示")
  }

internal var `lambda-19-StampConsumptionDialog`: @Composable () -> Unit =
  @Composable {
  }

internal var `lambda-20-StampConsumptionDialog`: @Composable () -> Unit =
  @Composable {
    // Label meaning "cancel".
    Text(text = "キャンセル")
  }

internal var `lambda-21-StampConsumptionDialog`: @Composable () -> Unit =
  @Composable {
  }

internal var `lambda-22-StampConsumptionDialog`: @Composable () -> Unit =
  @Composable {
    Text(text = "OK")
  }
