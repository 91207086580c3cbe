/*
 * No-op handler passed as onDismiss in Preview17, so dismissing does nothing.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

internal object StampConsumptionDialogPreview17Callback3 : () -> Unit {
    override fun invoke() {}
}
