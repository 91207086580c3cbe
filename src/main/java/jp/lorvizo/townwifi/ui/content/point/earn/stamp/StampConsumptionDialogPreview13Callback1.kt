package jp.lorvizo.townwifi.ui.content.point.earn.stamp

/**
 * No-op handler passed as onVideoClick in Preview13.
 */
internal object StampConsumptionDialogPreview13Callback1 : () -> Unit {
    override fun invoke() {}
}
