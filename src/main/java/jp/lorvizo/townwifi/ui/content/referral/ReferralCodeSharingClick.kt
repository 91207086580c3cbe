/*
 * Adapts a one-argument code callback into a no-argument click action bound to one fixed referral
 * code.
 */
package jp.lorvizo.townwifi.ui.content.referral

internal class ReferralCodeSharingClick(
    private val onReferralCodeClick: (String) -> Unit,
    private val referralCode: String
) : () -> Unit {
    override fun invoke() {
        this.onReferralCodeClick.invoke(referralCode)
    }
}
