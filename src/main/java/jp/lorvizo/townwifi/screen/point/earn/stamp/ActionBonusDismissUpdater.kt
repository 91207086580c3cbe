/*
 * Marks the action bonus date as seen, returning the state unchanged when the bonus or its date is
 * null.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import jp.lorvizo.townwifi.model.StampCardState

internal object ActionBonusDismissUpdater : (StampCardState) -> StampCardState {

    override fun invoke(state: StampCardState): StampCardState {
        val actionBonus = state.actionBonus ?: return state
        return state.copy(
            actionBonusSeenDate = actionBonus.date ?: return state
        )
    }
}
