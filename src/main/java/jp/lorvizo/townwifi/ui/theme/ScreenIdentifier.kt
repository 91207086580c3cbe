package jp.lorvizo.townwifi.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import jp.lorvizo.townwifi.model.ScreenIdentifier
import jp.lorvizo.townwifi.model.ScreenName

/**
 * The screen that tracked events inside are recorded under; null where no screen is provided.
 */
val LocalScreenIdentifier = compositionLocalOf<ScreenIdentifier?> { null }

@Composable
fun ProvideScreenIdentifier(
    screenIdentifier: ScreenIdentifier,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(LocalScreenIdentifier provides screenIdentifier, content = content)
}

/**
 * Provides a screen identifier with [screenName] and no extras.
 */
@Composable
fun ProvideScreenName(
    screenName: ScreenName,
    content: @Composable () -> Unit,
) {
    ProvideScreenIdentifier(ScreenIdentifier(screenName), content)
}
