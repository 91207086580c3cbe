/*
 * Gives GridColumn children a weight modifier, and the single object implementation appends a
 * GridRowColumnLayoutWeight that carries the weight and fill values.
 */
package jp.lorvizo.townwifi.ui.widgets.layouts

import androidx.compose.foundation.layout.LayoutScopeMarker
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier

@LayoutScopeMarker
@Immutable
interface GridColumnScope {

    fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier
}

internal object GridColumnScopeInstance : GridColumnScope {
    override fun Modifier.weight(weight: Float, fill: Boolean): Modifier =
        this.then(GridRowColumnLayoutWeight(weight, fill))
}
