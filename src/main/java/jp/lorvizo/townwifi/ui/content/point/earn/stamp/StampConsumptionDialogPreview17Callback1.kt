package jp.lorvizo.townwifi.ui.content.point.earn.stamp

/**
 * No-op handler passed as the unapplied-coupon link click in Preview17.
 */
internal object StampConsumptionDialogPreview17Callback1 : () -> Unit {
    override fun invoke() {}
}
