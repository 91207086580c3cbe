package jp.lorvizo.townwifi.ui.widgets.controls

/** 单选框组的受控状态。 */
data class FigmaRadioGroupState<T>(
    val selectable: Boolean,
    val enabled: Boolean,
    val value: T?,
)
