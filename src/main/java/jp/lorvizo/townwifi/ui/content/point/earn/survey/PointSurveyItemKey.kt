package jp.lorvizo.townwifi.ui.content.point.earn.survey

// Default item key: no key for any item.
private fun PointSurveyItemKey(item: Any?): Nothing? = null
