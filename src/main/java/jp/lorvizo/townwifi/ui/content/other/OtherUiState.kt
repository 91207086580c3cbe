package jp.lorvizo.townwifi.ui.content.other

import jp.lorvizo.townwifi.ui.theme.BadgeValue

/**
 * その他UIState
 */
data class OtherUiState(
    /** メッセージバッジ表示値 */
    val messageBadgeValue: BadgeValue? = null,
    /** ポイントスタンプコレクションバッジ表示値 */
    val pointStampCollectionBadgeValue: BadgeValue? = null,
    /** ポイント振り分け先ダイアログ表示状態 */
    val isPointTransferDialogVisible: Boolean = false,
)
