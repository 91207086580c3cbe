package jp.lorvizo.townwifi.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Material 3 LinearProgressIndicator in the primary color on a low track.
 */
@Composable
fun LinearProgressIndicator(
    progress: () -> Float,
    modifier: Modifier = Modifier,
) {
    androidx.compose.material3.LinearProgressIndicator(
        progress = progress,
        modifier = modifier,
        color = UiTheme.colors.primary,
        trackColor = UiTheme.colors.low,
    )
}
