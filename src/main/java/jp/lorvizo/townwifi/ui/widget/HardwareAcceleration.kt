/*
 * Renders composable content either in place or inside a separate Android view that draws with a
 * software layer.
 */
package jp.lorvizo.townwifi.ui.widget

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Draws [content] hardware accelerated when [enabled]; otherwise in a view with a software layer.
 */
@Composable
fun HardwareAcceleration(
    enabled: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Toggling enabled moves content between two composition trees, so state remembered inside
    // content is lost.
    if (enabled) {
        Box(modifier = modifier, propagateMinConstraints = true) { content() }
    } else {
        val compositionContext = rememberCompositionContext()
        // The factory runs only once, so setContent reads this updated state to show the latest
        // content lambda.
        val currentContent by rememberUpdatedState(content)
        AndroidView(
            factory = { context ->
                ComposeView(context).apply {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    // Linking to the parent composition lets the hosted content see surrounding
                    // composition locals, such as the theme.
                    setParentCompositionContext(compositionContext)
                    setContent { currentContent() }
                }
            },
            modifier = modifier,
        )
    }
}
