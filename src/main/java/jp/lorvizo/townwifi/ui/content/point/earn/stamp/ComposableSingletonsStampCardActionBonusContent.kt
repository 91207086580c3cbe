package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalUriHandler

object `ComposableSingletons$StampCardActionBonusContentKt` {
    internal val `lambda-1`: @Composable () -> Unit = @Composable {
        // The handler is read during composition because onTap is not composable and cannot read
        // LocalUriHandler itself.
        val uriHandler = LocalUriHandler.current
        StampCardActionBonusContent(onTap = { uriHandler.openUri("https://www.example/media/1822/") })
    }
}
