/*
 * Placement callback that positions nothing, so any measured children stay unplaced.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import androidx.compose.ui.layout.Placeable

private object MysokuPlanDetailRowNoOpPlacement : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) = Unit
}
