package jp.lorvizo.townwifi.ui.content.point.earn.stamp

/**
 * No-op handler passed as the unapplied-coupon link click in Preview15.
 */
internal object StampConsumptionDialogPreview15Callback1 : () -> Unit {
    override fun invoke() {}
}
