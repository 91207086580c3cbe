package jp.lorvizo.townwifi.ui.widget

/**
 * Figma Snackbar 表示時間 [millis]。
 *
 * 既定は2秒の value class。
 */
@JvmInline
value class FigmaSnackbarDuration(
    val millis: Long,
) {
    companion object {
        /**
         * 2_000 ms, i.e. 2 seconds.
         */
        val Default = FigmaSnackbarDuration(millis = 2_000L)
    }
}
