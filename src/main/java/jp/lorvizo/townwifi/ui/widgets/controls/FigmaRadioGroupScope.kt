/*
 * Radio-group scope: a subclass supplies the state and the selection callback, RadioGroup lays out
 * one RadioButton per value in a GridColumn, and each button compares its value with state.value
 * to show selection and reports clicks through onValueSelect.
 */
package jp.lorvizo.townwifi.ui.widgets.controls

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.layouts.GridColumn

/** 单选框组的作用域。 */
abstract class FigmaRadioGroupScope<T : Any?> {

    /** 单选框组的说明文字。 */
    @Composable
    fun Legend(
        text: String,
        modifier: Modifier = Modifier,
        style: TextStyle = UiTheme.typography.subtitle2,
        color: Color = UiTheme.colors.textMedium,
    ) = Text(text, modifier, color, style = style)

    /** 单选框集合。 */
    @Composable
    fun RadioGroup(
        values: Iterable<T>,
        modifier: Modifier = Modifier,
        enabled: Boolean = state.enabled,
        selectable: Boolean = state.selectable,
        label: @Composable RowScope.(T) -> Unit,
    ) {
        GridColumn(modifier) {
            for (value in values) {
                RadioButton(
                    value = value,
                    enabled = enabled,
                    clickable = selectable,
                    label = label,
                )
            }
        }
    }

    /**
     * Read for defaults and selection but never written here, so the shown choice changes only
     * when the owner passes new state.
     */
    abstract val state: FigmaRadioGroupState<T>

    /** 单选框。 */
    @Composable
    fun RadioButton(
        value: T,
        enabled: Boolean = state.enabled,
        clickable: Boolean = state.selectable,
        label: @Composable RowScope.(T) -> Unit,
    ) {
        // Plain equality: if state.value is null, only a null entry in values shows as selected.
        val selected = value == state.value
        FigmaRadioButton(
            selected = selected,
            onClick = { onValueSelect(value) },
            enabled = enabled,
            clickable = clickable,
        ) {
            label(value)
        }
    }

    /**
     * Called on each click, even when the value is already selected.
     */
    abstract fun onValueSelect(value: T)
}
