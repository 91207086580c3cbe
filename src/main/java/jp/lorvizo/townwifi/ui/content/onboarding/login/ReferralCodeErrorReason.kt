/*
 * Maps each referral code failure kind to its string resource, reached through
 * ReferralCodeFormState.errorReason.
 */
package jp.lorvizo.townwifi.ui.content.onboarding.login

import androidx.annotation.StringRes
import jp.lorvizo.townwifi.ui.R

enum class ReferralCodeErrorReason(
    @StringRes val resId: Int,
) {
    INVALID(R.string.onboarding_login_referral_code_invalid_error),
    NETWORK(R.string.onboarding_login_referral_code_network_error),
}
