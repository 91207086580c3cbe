/*
 * Returns a lambda that shows the themed TopAppBar with the restricted-location title string and
 * the navigation passed in by the caller.
 */
package jp.lorvizo.townwifi.ui.content.location.restricted

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation

internal fun LocationRestrictedTopBarLambda(
    navigation: TopAppBarNavigation,
): @Composable () -> Unit = {
    TopAppBar(
        title = stringResource(id = R.string.location_restricted_title),
        navigation = navigation
    )
}
