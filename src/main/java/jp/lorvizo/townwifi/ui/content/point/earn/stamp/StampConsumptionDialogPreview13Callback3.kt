/*
 * No-op handler passed as onDismiss in Preview13, so dismissing does nothing.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

internal object StampConsumptionDialogPreview13Callback3 : () -> Unit {
    override fun invoke() {}
}
