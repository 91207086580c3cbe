package jp.lorvizo.townwifi.ui.content.point.earn.stamp

/**
 * No-op handler passed as onVideoClick in Preview15.
 */
internal object StampConsumptionDialogPreview15Callback1 : () -> Unit {
    override fun invoke() {}
}
