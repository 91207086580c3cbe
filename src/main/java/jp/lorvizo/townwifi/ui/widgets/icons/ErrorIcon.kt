package jp.lorvizo.townwifi.ui.widgets.icons

import jp.lorvizo.townwifi.ui.widgets.R

/** エラー。 */
internal data object ErrorIcon : FigmaIcon.Resource(resId = R.drawable.ui_widgets_icon_error)
