package jp.lorvizo.townwifi.ui.content.point.earn.stamp

/**
 * No-op handler passed as onTapClick in Preview17.
 */
internal object StampConsumptionDialogPreview17Callback2 : () -> Unit {
    override fun invoke() {}
}
