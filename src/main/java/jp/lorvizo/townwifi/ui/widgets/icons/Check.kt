/*
 * Exposes the check icon as FigmaIcons.Check, always the same CheckIcon object.
 */
package jp.lorvizo.townwifi.ui.widgets.icons

public val FigmaIcons.Check: FigmaIcon.Resource get() = CheckIcon
