package jp.lorvizo.townwifi.ui.content.point.earn.stamp

/**
 * No-op handler passed as onTapClick in Preview15.
 */
internal object StampConsumptionDialogPreview15Callback2 : () -> Unit {
    override fun invoke() {}
}
