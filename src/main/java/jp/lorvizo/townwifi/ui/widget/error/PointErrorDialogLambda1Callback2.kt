package jp.lorvizo.townwifi.ui.widget.error

/**
 * No-op handler for [PointErrorDialogLambda1].
 */
internal object PointErrorDialogLambda1Callback2 : () -> Unit {
    /**
     * The body is empty, so the primary click does nothing, and this one instance serves every
     * call.
     */
    override fun invoke() {
    }
}
