/*
 * Gathers the external web addresses the app links to as compile-time string constants, which the
 * compiler inlines at each use site, so changing one takes effect only after its callers are
 * recompiled.
 */
package jp.lorvizo.townwifi.ui.theme

object UrlConstants {
    /**
     * The referral and share links use the same endpoint and differ only in their query value.
     */
    const val referralUrl: String = "https://links.appsite.example/?adj_t=16d4kvc8"
    const val shareUrl: String = "https://links.appsite.example/?adj_t=16yn398r"
    const val ecpmUrl: String = "https://www.appsite.example/media/1889/"
    const val privacyPolicyUrl = "https://www.appsite.example/company/policy/app.html"
    const val termsUrl = "https://www.appsite.example/company/term_use_android.html"
    const val suggestionHelpUrl = "https://www.appsite.example/media/988/"
    const val feedbackUrl =
        "https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform?usp=sf_link"
    const val pointLadderUrl: String = "https://www.appsite.example/media/1640/"
    const val externalTransmissionPolicyUrl =
        "https://notes.appsite.example/c429183f16b841dca185d893648023a3?pvs=4"
    const val actionBonusUrl: String = "https://www.appsite.example/media/1822/"
}
