package jp.lorvizo.townwifi.ui.widgets.icons

import jp.lorvizo.townwifi.ui.widgets.R

/** 作成。 */
internal data object CreateIcon : FigmaIcon.Resource(resId = R.drawable.ui_widgets_icon_create)
