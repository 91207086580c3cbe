/*
 * Draws the referral screen's top app bar with the localized referral title and whatever
 * navigation the caller supplies.
 */
package jp.lorvizo.townwifi.ui.content.referral

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation

internal class ReferralContentTopBar(
    private val navigation: TopAppBarNavigation
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TopAppBar(
            title = stringResource(id = R.string.referral_title),
            navigation = navigation
        )
    }

}
