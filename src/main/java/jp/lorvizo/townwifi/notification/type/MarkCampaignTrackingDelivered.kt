/*
 * Action that marks campaign tracking as overwritten, then marks the held tracking as delivered.
 */
package jp.lorvizo.townwifi.notification.type

import jp.lorvizo.townwifi.model.realm.CampaignTracking
import jp.lorvizo.townwifi.notification.NotificationManager

internal class MarkCampaignTrackingDelivered(
    private val tracking: CampaignTracking?,
) : (NotificationManager) -> Unit {
    override fun invoke(manager: NotificationManager) {
        // This runs even when tracking is null.
        CampaignTracking.makeOverwritten()
        tracking?.onDelivered()
    }
}
