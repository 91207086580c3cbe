package jp.lorvizo.townwifi.ui.widgets.dialogs

/** The surface look of [FigmaDialog]. */
enum class FigmaDialogSurface {
    /**
     * These names are also the name and valueOf strings, so renaming changes them.
     */
    Normal, Special
}
