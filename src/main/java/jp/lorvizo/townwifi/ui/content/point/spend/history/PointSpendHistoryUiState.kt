/*
 * Describes the point exchange history screen's state: a loading phase that is never null (Idle
 * means nothing is running), the content, a flag for the expired-code dialog and an error reason.
 * The extra getters are second names for the stored fields.
 */
package jp.lorvizo.townwifi.ui.content.point.spend.history

import android.os.Parcelable

import jp.lorvizo.townwifi.model.PointSpendHistory
import jp.lorvizo.townwifi.model.error.PointErrorReason

import kotlinx.parcelize.Parcelize

/**
 * ポイント交換履歴画面の状態. Every nested state is Parcelable, so the view model can keep it in
 * its SavedStateHandle.
 */
@Parcelize
data class PointSpendHistoryUiState(
    val loadingState: LoadingState = LoadingState.Initializing,
    val contentState: ContentState = ContentState.Initial,
    val isPovoCodeExpired: Boolean = false,
    val reason: PointErrorReason? = null,
) : Parcelable {
    /**
     * Returns isPovoCodeExpired unchanged, so the dialog is visible exactly while that flag is
     * true.
     */
    val isPovoCodeExpiredDialogVisible: Boolean get() = isPovoCodeExpired
    val errorReason: PointErrorReason? get() = reason

    /**
     * NavigatingToDetail keeps the history entry being opened, so only that row shows as busy.
     */
    sealed class LoadingState : Parcelable {
        @Parcelize data object Idle : LoadingState()
        @Parcelize data object Initializing : LoadingState()
        @Parcelize data object Refreshing : LoadingState()
        @Parcelize data object Reloading : LoadingState()
        @Parcelize data class NavigatingToDetail(val history: PointSpendHistory) : LoadingState()
    }

    sealed class ContentState : Parcelable {
        @Parcelize data object Initial : ContentState()
        /**
         * An empty list is still Loaded; it is not an error.
         */
        @Parcelize data class Loaded(val histories: List<PointSpendHistory>) : ContentState() {
            /**
             * Returns the same list as histories.
             */
            val exchangeHistories: List<PointSpendHistory> get() = histories
        }
        @Parcelize data class Error(val reason: PointErrorReason) : ContentState()
    }
}
