/*
 * Exposes the error icon as FigmaIcons.Error, always the same ErrorIcon object.
 */
package jp.lorvizo.townwifi.ui.widgets.icons

public val FigmaIcons.Error: FigmaIcon.Resource get() = ErrorIcon
