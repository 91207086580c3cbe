/*
 * Holds the label and click callback for ErrorContent's optional action button.
 */
package jp.lorvizo.townwifi.ui.widget.error

data class ErrorButton(
    val text: String,
    val onClick: () -> Unit,
)
