/*
 * Wraps a StampViewModel so onHourlyPointDialogVideoDismiss, which receives the hourly point
 * dialog's video ad result, can be passed around as a suspending function value.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import jp.lorvizo.townwifi.screen.ad.VideoAdResult
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.HourlyPointDialogUiState

private class HourlyPointDismissRef(private val receiver: StampViewModel) : suspend (VideoAdResult<HourlyPointDialogUiState>) -> Unit by receiver::onHourlyPointDialogVideoDismiss
