/*
 * Function object of type () -> Unit; calling invoke has no effect and returns Unit.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

internal object StampConsumptionDialogPreview19Callback2 : () -> Unit {
    override fun invoke() {}
}
