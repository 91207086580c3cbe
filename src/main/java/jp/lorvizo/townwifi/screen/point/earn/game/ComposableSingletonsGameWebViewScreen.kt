/*
 * Holds one composable lambda that shows the top app bar with the game title string and a
 * navigation action remembered for the current context.
 */
package jp.lorvizo.townwifi.screen.point.earn.game

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.ui.extensions.rememberTopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.TopAppBar

internal object `ComposableSingletons$GameWebViewScreenKt` {
    // Top app bar of the game web view screen
    internal val `lambda-1`: @Composable () -> Unit = {
        TopAppBar(
            stringResource(R.string.game_title),
            rememberTopAppBarNavigation(LocalContext.current)
        )
    }
}
