/*
 * Wraps a date-taking callback as a no-argument function that, when invoked, passes in the date of
 * the held bonus.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import jp.lorvizo.townwifi.model.ActionBonus
import org.joda.time.LocalDate

private class StampCardActionBonusAcquire(
    private val onActionBonusAcquire: (LocalDate) -> Unit,
    private val actionBonus: ActionBonus
) : () -> Unit {
    override fun invoke() {
        onActionBonusAcquire(actionBonus.date)
    }
}
