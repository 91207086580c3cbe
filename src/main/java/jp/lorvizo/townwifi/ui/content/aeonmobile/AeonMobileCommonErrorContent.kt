/*
 * Shows the error content for a reason inside a vertically scrolling Box and, while loading is
 * true, overlays the full-screen loading indicator on it.
 */
package jp.lorvizo.townwifi.ui.content.aeonmobile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason
import jp.lorvizo.townwifi.ui.widget.ScreenLoading
import jp.lorvizo.townwifi.ui.widget.error.AeonMobileErrorContent

@Composable
fun AeonMobileCommonErrorContent(
    reason: AeonMobileErrorReason,
    onRetry: () -> Unit,
    loading: Boolean,
    userInteractionEnabled: Boolean,
    modifier: Modifier = Modifier,
) {
    // propagateMinConstraints passes the Box's minimum size to both children, so the loader covers
    // at least the same area as the error content.
    Box(
        modifier = modifier.verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true
    ) {
        AeonMobileErrorContent(
            reason = reason,
            onRetry = onRetry,
            userInteractionEnabled = userInteractionEnabled,
        )
        // The loader is drawn after the error content, so it sits on top while the error stays
        // composed beneath.
        if (loading) {
            ScreenLoading()
        }
    }
}
