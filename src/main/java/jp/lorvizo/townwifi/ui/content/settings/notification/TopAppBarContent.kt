/*
 * Draws the notification settings top bar with its localized title and the navigation passed in.
 */
package jp.lorvizo.townwifi.ui.content.settings.notification

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation

/**
 * navigation is passed on unchanged, and the only thing this class adds is the title string.
 */
class TopAppBarContent(private val navigation: TopAppBarNavigation) {
    @Composable
    operator fun invoke() {
        TopAppBar(
            title = stringResource(
                id = R.string.notification_settings_title,
            ),
            navigation = navigation
        )
    }
}
