/*
 * Exposes StampCardHostState.animateTo as a suspending function value that takes the target
 * StampCardState, bound to one host state instance.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import jp.lorvizo.townwifi.model.StampCardState
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampCardHostState

private class StampCardAnimateRef(private val receiver: StampCardHostState) : suspend (StampCardState) -> Unit by receiver::animateTo
