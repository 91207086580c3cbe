package jp.lorvizo.townwifi.ui.content.point.earn.stamp

/**
 * No-op handler passed as onVideoClick in Preview17.
 */
internal object StampConsumptionDialogPreview17Callback1 : () -> Unit {
    override fun invoke() {}
}
