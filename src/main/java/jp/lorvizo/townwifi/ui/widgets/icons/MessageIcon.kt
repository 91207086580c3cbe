/*
 * Binds the message vector drawable resource to a singleton FigmaIcon.Resource.
 */
package jp.lorvizo.townwifi.ui.widgets.icons

import jp.lorvizo.townwifi.ui.widgets.R

internal data object MessageIcon : FigmaIcon.Resource(R.drawable.ui_widgets_icon_message)
