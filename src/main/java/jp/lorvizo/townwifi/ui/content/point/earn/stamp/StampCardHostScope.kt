package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.layout.ColumnScope

/**
 * Column content that can also read the host's state.
 */
interface StampCardHostScope : ColumnScope {
    val state: StampCardHostState
}
