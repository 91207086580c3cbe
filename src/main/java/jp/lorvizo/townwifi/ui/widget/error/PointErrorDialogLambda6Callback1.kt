package jp.lorvizo.townwifi.ui.widget.error

/**
 * No-op handler for [PointErrorDialogLambda6].
 */
internal object PointErrorDialogLambda6Callback1 : () -> Unit {
    /**
     * The body is empty, so dismissing does nothing, and the same instance is reused on every
     * call.
     */
    override fun invoke() {
    }
}
