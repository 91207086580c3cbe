/*
 * Names the two colour schemes the dialog close button can use.
 */
package jp.lorvizo.townwifi.ui.widgets.buttons

enum class FigmaDialogCloseButtonStyle {
    White,
    PrimaryExPale,
}
