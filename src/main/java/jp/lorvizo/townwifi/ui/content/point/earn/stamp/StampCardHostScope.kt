package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.layout.ColumnScope

/**
 * Column content that can also read the host's state.
 */
interface StampCardHostScope : ColumnScope {
    val state: StampCardHostState
}

/**
 * The scope [StampCardHost] hands its content: the host's state over the column the content is
 * placed in.
 */
internal class StampCardHostScopeImpl(
    override val state: StampCardHostState,
    columnScope: ColumnScope,
) : StampCardHostScope, ColumnScope by columnScope
