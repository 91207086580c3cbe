package jp.lorvizo.townwifi.ui.widgets.icons

import jp.lorvizo.townwifi.ui.widgets.R

/** クローズ。 */
internal data object CloseIcon : FigmaIcon.Resource(resId = R.drawable.ui_widgets_icon_close)
