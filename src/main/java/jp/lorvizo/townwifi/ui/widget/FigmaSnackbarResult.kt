package jp.lorvizo.townwifi.ui.widget

/** Figma Snackbar の表示結果。 */
enum class FigmaSnackbarResult { Dismissed }
