/*
 * Previews OnboardingSuggestionNotificationContent inside UiTheme with a togglable requested flag
 * and no-op callbacks.
 */
package jp.lorvizo.townwifi.ui.content.onboarding.suggestion

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Preview
@Composable
private fun OnboardingSuggestionNotificationContentPreview() {
  UiTheme {
    // The remembered state backs requested, and its destructured setter is passed as the change
    // callback, so toggling works in the preview.
    val (requested, onRequestedChange) = remember { mutableStateOf(false) }
    OnboardingSuggestionNotificationContent(
      2,
      requested,
      onRequestedChange,
      false,
      {
      },
      {
      },
      {
      },
    )
  }
}
