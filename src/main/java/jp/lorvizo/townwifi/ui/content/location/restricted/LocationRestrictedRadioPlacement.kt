/*
 * Returns a placement block that centres the button and label vertically within a heading row
 * headingHeight tall. The label and caption both start at the button's right edge.
 */
package jp.lorvizo.townwifi.ui.content.location.restricted

import androidx.compose.ui.layout.Placeable

internal fun LocationRestrictedRadioPlacement(
    button: Placeable,
    headingHeight: Int,
    label: Placeable,
    caption: Placeable,
): Placeable.PlacementScope.() -> Unit = {
    button.place(
        x = 0,
        y = (headingHeight - button.height) / 2,
    )
    label.place(
        x = button.width,
        y = (headingHeight - label.height) / 2,
    )
    // Caption goes below the heading row, aligned with the label.
    caption.place(
        x = button.width,
        y = headingHeight,
    )
}
