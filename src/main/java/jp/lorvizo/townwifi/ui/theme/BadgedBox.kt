package jp.lorvizo.townwifi.ui.theme

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Material 3 BadgedBox: [badge] sits at the top end of [content].
 */
@Composable
fun BadgedBox(
    badge: @Composable BoxScope.() -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    androidx.compose.material3.BadgedBox(badge = badge, modifier = modifier, content = content)
}
