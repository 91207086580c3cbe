package jp.lorvizo.townwifi.ui.widget.error

/**
 * No-op handler for [PointErrorDialogLambda7].
 */
internal object PointErrorDialogLambda7Callback2 : () -> Unit {
    /**
     * The body is empty, so retrying does nothing, and this one instance serves every
     * call.
     */
    override fun invoke() {
    }
}
