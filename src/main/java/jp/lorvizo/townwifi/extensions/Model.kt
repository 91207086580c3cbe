/*
 * Builds a tracking record from a campaign, or null when it has no history id.
 */
package jp.lorvizo.townwifi.extensions

import jp.lorvizo.townwifi.model.Campaign
import jp.lorvizo.townwifi.model.realm.CampaignTracking

fun Campaign.createTracking(): CampaignTracking? = historyId?.let {
    CampaignTracking(it, ssid, wifiId)
}
