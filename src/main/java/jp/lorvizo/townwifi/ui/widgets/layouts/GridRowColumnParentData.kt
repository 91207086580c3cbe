/*
 * Per-child weight for sharing leftover main-axis space, plus a fill flag.
 */
package jp.lorvizo.townwifi.ui.widgets.layouts

internal data class GridRowColumnParentData(
    var weight: Float = 0f,
    var fill: Boolean = true
)
