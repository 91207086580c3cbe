/*
 * Fixed log text supplier announcing a campaign request.
 */
package jp.lorvizo.townwifi.captive

internal object RequestingCampaignMessage : () -> String {
    override fun invoke(): String {
        return "requesting campaign"
    }
}
