/*
 * Shows the condition for the invited user as a single body2 line in the high-emphasis text color.
 * The srcPoints count is formatted into the localized condition string.
 */
package jp.lorvizo.townwifi.ui.content.referral

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

internal class ReferralPointConditionInvitee(private val srcPoints: Int) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Text(
            text = stringResource(id = R.string.referral_point_invitee_condition, srcPoints),
            color = UiTheme.colors.textHigh,
            style = UiTheme.typography.body2
        )
    }
}
