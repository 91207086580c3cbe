/*
 * Lets children of a grid row take a weight through a scoped Modifier.weight, which appends a
 * GridRowColumnLayoutWeight holding weight and fill.
 */
package jp.lorvizo.townwifi.ui.widgets.layouts

import androidx.compose.ui.Modifier

interface GridRowScope {
    fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier
}

internal object GridRowScopeInstance : GridRowScope {
    override fun Modifier.weight(weight: Float, fill: Boolean): Modifier =
        this.then(GridRowColumnLayoutWeight(weight, fill))
}
