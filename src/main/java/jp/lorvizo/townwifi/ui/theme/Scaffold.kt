/*
 * Wraps Material 3's Scaffold so every screen gets the theme's background as its container color;
 * the top bar, bottom bar and insets are passed through.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Material 3 Scaffold on the theme's background.
 */
@Composable
fun Scaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = ComposableSingletonsScaffoldKt.emptyTopBar,
    bottomBar: @Composable () -> Unit = ComposableSingletonsScaffoldKt.emptyBottomBar,
    contentWindowInsets: WindowInsets = ScaffoldDefaults.contentWindowInsets,
    content: @Composable (PaddingValues) -> Unit,
) {
    // containerColor is not a parameter, so a screen cannot change its background here; content
    // receives the padding for the bars and insets and must apply it.
    androidx.compose.material3.Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = bottomBar,
        containerColor = UiTheme.colors.background,
        contentWindowInsets = contentWindowInsets,
        content = content,
    )
}
