package jp.lorvizo.townwifi.ui.widgets.icons

import jp.lorvizo.townwifi.ui.widgets.R

/** チェック。 */
internal data object CheckIcon : FigmaIcon.Resource(resId = R.drawable.ui_widgets_icon_check)
