package jp.lorvizo.townwifi.ui.content.point.earn.stamp

/**
 * No-op handler passed as onTapClick in Preview13.
 */
internal object StampConsumptionDialogPreview13Callback2 : () -> Unit {
    override fun invoke() {}
}
