/*
 * Concrete scope that keeps a given state and forwards each selection to a supplied lambda.
 */
package jp.lorvizo.townwifi.ui.widgets.controls

/// 默认实现
internal data class FigmaRadioGroupScopeImpl<T>(
    override val state: FigmaRadioGroupState<T>,
    val onValueSelect: (T) -> Unit,
) : FigmaRadioGroupScope<T>() {
    override fun onValueSelect(value: T) = onValueSelect.invoke(value)
}
