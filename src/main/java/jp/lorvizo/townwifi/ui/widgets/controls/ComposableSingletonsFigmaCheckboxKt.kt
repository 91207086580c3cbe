/*
 * Holds a composable lambda that lays out four checkbox samples in a padded column with 16dp gaps:
 * one interactive sample, then checked, unchecked-disabled and checked-disabled fixed states. Only
 * the first sample keeps state; the others just display their state.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsFigmaCheckboxKt {
    internal val checkboxSamples: @Composable (() -> Unit) = {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Remembered inside the column so the toggle survives recomposition; it starts
            // unchecked, and only the first checkbox writes to it through its callback.
            var checked by remember { mutableStateOf(false) }
            FigmaCheckbox(
                checked = checked,
                onCheckedChange = { checked = it },
                label = "テキスト",
            )
            // The remaining samples pass a constant checked value and an empty callback, so
            // tapping them leaves their look unchanged.
            FigmaCheckbox(
                checked = true,
                onCheckedChange = {},
                label = "テキスト",
            )
            FigmaCheckbox(
                checked = false,
                onCheckedChange = {},
                label = "テキスト",
                enabled = false,
            )
            FigmaCheckbox(
                checked = true,
                onCheckedChange = {},
                label = "テキスト",
                enabled = false,
            )
        }
    }
}
