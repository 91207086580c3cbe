/*
 * Does nothing; StampConsumptionDialogLambda4 passes it as the video click handler.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

internal val StampConsumptionDialogLambda4Callback1: () -> Unit = {}
