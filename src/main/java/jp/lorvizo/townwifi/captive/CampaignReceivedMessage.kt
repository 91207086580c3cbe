/*
 * Builds a log line with the received campaign's historyId, printing null when the result holds no
 * campaign.
 */
package jp.lorvizo.townwifi.captive

internal class CampaignReceivedMessage(
    private val response: Authenticator.CampaignResponse
) : () -> String {
    override fun invoke(): String {
        return "campaign received - historyId=${response.result.campaign?.historyId}"
    }
}
