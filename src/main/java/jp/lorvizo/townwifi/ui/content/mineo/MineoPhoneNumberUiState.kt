/*
 * Holds the screen state as two separate parts, a content state and a loading state, and derives
 * the view flags from them. A fresh state starts as Initial content while Initializing, so the
 * screen shows a full loader and blocks input. Refreshing keeps the screen visible but still
 * disables input, since interaction is allowed only when loadingState is null.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import jp.lorvizo.townwifi.model.MineoPhoneNumber
import jp.lorvizo.townwifi.model.error.MineoErrorReason

/**
 * マイネの電話番号選択画面の UI状態
 */
data class MineoPhoneNumberUiState(
    val contentState: ContentState = ContentState.Initial,
    val loadingState: LoadingState? = LoadingState.Initializing,
    val selectedPhoneNumber: MineoPhoneNumber? = null,
    val errorReason: MineoErrorReason? = null,
) {
    /**
     * 初期取得もしくは電話番号登録のローディング状態
     */
    val isScreenLoading: Boolean
        get() = when (loadingState) {
            is LoadingState.Initializing, is LoadingState.Registering -> true
            is LoadingState.Refreshing, null -> false
        }

    /**
     * 読み込み済みの電話番号リスト (未読み込みなら空)
     */
    val phoneNumbers: List<MineoPhoneNumber>
        get() = (contentState as? ContentState.Loaded)?.phoneNumbers.orEmpty()

    /**
     * ユーザーの操作を受け入れ可能か
     */
    val isUserInteractionEnabled: Boolean
        get() = loadingState == null

    /**
     * Initializing and Registering cover the whole screen with a loader, while Refreshing does
     * not; any non-null value disables user interaction.
     */
    sealed class LoadingState {
        /**
         * 初期化中
         */
        data object Initializing : LoadingState()

        /**
         * 更新中
         */
        data object Refreshing : LoadingState()

        /**
         * 電話番号の登録中
         * @property phoneNumber 登録する電話番号
         */
        data class Registering(val phoneNumber: MineoPhoneNumber) : LoadingState()
    }

    /**
     * Only Loaded supplies phone numbers; Initial and Error both make phoneNumbers return an empty
     * list.
     */
    sealed class ContentState {
        /**
         * 画面初期表示時
         * 電話番号リスト読み込み完了前の状態
         */
        data object Initial : ContentState()

        /**
         * 表示用データのロード完了時
         * @property phoneNumbers 電話番号リスト
         */
        data class Loaded(val phoneNumbers: List<MineoPhoneNumber>) : ContentState()

        /**
         * 画面にエラーを表示する場合
         * @property reason エラー理由
         */
        data class Error(val reason: MineoErrorReason) : ContentState()
    }
}
