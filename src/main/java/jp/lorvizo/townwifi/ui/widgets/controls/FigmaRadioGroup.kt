/*
 * Compose radio-group entry points: the list-driven overload hands its values and per-item label
 * to the scope-based overload. That overload wraps the current value and the enabled and
 * selectable flags in a state object, pairs it with the latest selection callback in a scope, and
 * runs the caller's content in a GridColumn with 8dp vertical spacing. A preview shows six items
 * with value 3 selected.
 */
package jp.lorvizo.townwifi.ui.widgets.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.layouts.GridColumn

@Composable
fun <T> FigmaRadioGroup(
    values: Iterable<T>,
    onValueSelect: (T) -> Unit,
    modifier: Modifier = Modifier,
    value: T? = null,
    enabled: Boolean = true,
    selectable: Boolean = true,
    label: @Composable RowScope.(T) -> Unit,
) {
    // Arguments are passed in the order of the second overload's parameters, with T given
    // explicitly.
    FigmaRadioGroup<T>(onValueSelect, modifier, value, enabled, selectable) {
        RadioGroup(values, label = label)
    }
}

@Composable
fun <T> FigmaRadioGroup(
    onValueSelect: (T) -> Unit,
    modifier: Modifier = Modifier,
    value: T? = null,
    enabled: Boolean = true,
    selectable: Boolean = true,
    content: @Composable FigmaRadioGroupScope<T>.() -> Unit,
) {
    // Keyed on all three inputs, so any change to them builds a new state object.
    val state = remember(value, enabled, selectable) {
        FigmaRadioGroupState<T>(
            selectable = selectable,
            enabled = enabled,
            value = value,
        )
    }
    // The lambda is also a key below, so passing a new lambda instance rebuilds the scope.
    val currentOnValueSelect by rememberUpdatedState(onValueSelect)
    val scope = remember(state, currentOnValueSelect) {
        FigmaRadioGroupScopeImpl<T>(state, currentOnValueSelect)
    }

    // selectableGroup marks the column so accessibility services treat its children as one radio
    // group.
    GridColumn(
        modifier = modifier.selectableGroup(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        scope.content()
    }
}

@Composable
@Preview
private fun FigmaRadioGroupPreview() {
    UiTheme {
        // The range 0..5 yields six labels, Item 0 through Item 5.
        FigmaRadioGroup(
            values = 0..5,
            onValueSelect = {},
            modifier = Modifier.fillMaxWidth(),
            selectable = true,
            value = 3,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(text = "Item $it")
            }
        }
    }
}
