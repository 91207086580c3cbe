/*
 * A parent-data modifier that stores a child's weight and fill, which the measure policy reads
 * through the data accessor.
 */
package jp.lorvizo.townwifi.ui.widgets.layouts

import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Density

data class GridRowColumnLayoutWeight(val weight: Float, val fill: Boolean) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any {
        // Reuses grid parent data already in the chain, or else starts fresh.
        return (parentData as? GridRowColumnParentData ?: GridRowColumnParentData()).also {
            it.weight = weight
            it.fill = fill
        }
    }
}
