/*
 * Wraps a StampViewModel so its onConsumptionDialogVideoDismiss can be passed around as a
 * suspending function value.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import jp.lorvizo.townwifi.screen.ad.VideoAdResult

private class ConsumptionDismissRef(private val receiver: StampViewModel) : suspend (VideoAdResult<Boolean>) -> Unit by receiver::onConsumptionDialogVideoDismiss
