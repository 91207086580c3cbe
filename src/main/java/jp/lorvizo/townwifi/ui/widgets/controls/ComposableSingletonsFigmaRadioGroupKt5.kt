/*
 * Lays out a padded column of two FigmaRadioGroup demos, each holding its choice in remembered
 * state and feeding it back as value. The first uses the values-and-label form with a toggle-off
 * rule; the second uses the content form, where Kt4 builds sectioned lists.
 */
package jp.lorvizo.townwifi.ui.widgets.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsFigmaRadioGroupKt5 {
  @Composable
  public operator fun invoke() {
    Column(
      modifier = Modifier.padding(all = 16.dp),
      verticalArrangement = Arrangement.spacedBy(space = 32.dp),
    ) {
      // Null means nothing is chosen; remember keeps the choice across recompositions.
      var gender by remember { mutableStateOf<String?>(null) }
      FigmaRadioGroup(
        values = listOf("男性", "女性", "回答しない"),
        onValueSelect = { value ->
          // Selecting the current value again clears the selection
          gender = if (value == gender) null else value
        },
        value = gender,
        label = { item ->
          ComposableSingletonsFigmaRadioGroupKt1.invoke(this, item)
        },
      )
      // Here there is no toggle: picking the selected string again stores the same value, so it
      // stays selected.
      var carrier by remember { mutableStateOf<String?>(null) }
      FigmaRadioGroup(
        onValueSelect = { value ->
          carrier = value
        },
        value = carrier,
        content = {
          ComposableSingletonsFigmaRadioGroupKt4.invoke(this)
        },
      )
    }
  }
}
