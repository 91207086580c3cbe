/*
 * Renders the small primary button used to consume a stamp, switching its label and disabling it
 * once the stamp is consumed. Its squashed look comes from animateSquashedAsState, which reads the
 * pressed state of the remembered interaction source. While squashing is requested and the stamp
 * is not consumed, the squashed flag flips every 800ms. Being pressed, being consumed, or not
 * squashing resets the flag to false.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.ButtonStyle
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.UiTheme
import kotlinx.coroutines.delay

@Composable
fun StampConsumeButton(
  consumed: Boolean,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  clickable: Boolean = true,
  squashing: Boolean = false,
) {
  val interactionSource = remember { MutableInteractionSource() }
  val squashed by animateSquashedAsState(
    squashing = squashing,
    consumed = consumed,
    interactionSource = interactionSource,
  )
  // A 160dp minimum width keeps the button at least that wide whichever label is shown.
  val contentModifier = modifier.defaultMinSize(minWidth = 160.dp)
  PrimaryButton(
    text = if (consumed) {
      stringResource(R.string.point_earn_stamp_consume_button_consumed)
    } else {
      stringResource(R.string.point_earn_stamp_consume_button)
    },
    modifier = contentModifier,
    enabled = !consumed,
    clickable = clickable,
    squashed = squashed,
    size = ButtonStyle.Small,
    onClick = onClick
  )
}

@Composable
private fun animateSquashedAsState(
  squashing: Boolean,
  consumed: Boolean,
  interactionSource: InteractionSource,
): State<Boolean> {
  // The flag is remembered so the toggling value survives recomposition. The caller reads it
  // through the returned State.
  val squashed = remember { mutableStateOf(false) }
  if (squashing && !consumed) {
    val isPressed by interactionSource.collectIsPressedAsState()
    if (isPressed) {
      // 指押し中又はクリック中はアニメーションをキャンセル
      SideEffect {
        squashed.value = false
      }
    } else {
      // 800ms ごとに縮小状態を切り替える
      LaunchedEffect(Unit) {
        // The Unit key starts the loop once while this branch stays composed, and leaving the
        // branch cancels it. With the leading delay, the flag is false at 0ms, true at 800ms and
        // false at 1600ms.
        delay(800)
        while (true) {
          squashed.value = !squashed.value
          delay(800)
        }
      }
    }
  } else {
    // アニメーション対象外または消込済みの場合はアニメーションをキャンセル
    SideEffect {
      // The loop can be cancelled while the flag is true, so this reset after each composition
      // keeps the button from staying shrunk.
      squashed.value = false
    }
  }
  return squashed
}

@Composable
private fun StampConsumeButtonPreview() {
  UiTheme {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
      StampConsumeButton(
        consumed = false, { }
      )
      StampConsumeButton(
        consumed = true, { }
      )
      // This case shows that a consumed button ignores squashing and stays unsquashed.
      StampConsumeButton(
        consumed = true, { }, squashing = true,
      )
    }
  }
}
