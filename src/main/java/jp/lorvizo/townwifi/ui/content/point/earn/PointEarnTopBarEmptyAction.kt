package jp.lorvizo.townwifi.ui.content.point.earn

/**
 * TopBar で使う何もしないアクション
 */
internal val PointEarnTopBarEmptyAction: () -> Unit = {}
