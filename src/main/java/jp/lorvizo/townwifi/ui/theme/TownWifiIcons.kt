package jp.lorvizo.townwifi.ui.theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Share
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The app's icons, from Material's filled set.
 */
object TownWifiIcons {
    val Share: ImageVector
        get() = Icons.Default.Share

    // Auto-mirrored, so the arrow flips in right-to-left layouts.
    val KeyboardArrowRight: ImageVector
        get() = Icons.AutoMirrored.Default.KeyboardArrowRight
}
