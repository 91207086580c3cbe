/*
 * Exposes the message vector icon as FigmaIcons.Message within the module.
 */
package jp.lorvizo.townwifi.ui.widgets.icons

internal val FigmaIcons.Message: FigmaIcon.Resource
    get() = MessageIcon
