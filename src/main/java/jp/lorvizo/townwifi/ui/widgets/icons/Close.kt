/*
 * Exposes the close icon as FigmaIcons.Close, always the same CloseIcon object.
 */
package jp.lorvizo.townwifi.ui.widgets.icons

public val FigmaIcons.Close: FigmaIcon.Resource get() = CloseIcon
