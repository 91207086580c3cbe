/*
 * No-op handler passed as onDismiss in Preview15, so dismissing does nothing.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

internal object StampConsumptionDialogPreview15Callback3 : () -> Unit {
    override fun invoke() {}
}
