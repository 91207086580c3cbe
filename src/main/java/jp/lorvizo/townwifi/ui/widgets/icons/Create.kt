/*
 * Exposes the create icon as FigmaIcons.Create, always the same CreateIcon object.
 */
package jp.lorvizo.townwifi.ui.widgets.icons

public val FigmaIcons.Create: FigmaIcon.Resource get() = CreateIcon
