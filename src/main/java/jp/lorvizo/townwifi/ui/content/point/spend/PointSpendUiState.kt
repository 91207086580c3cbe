/*
 * Describes the point-spend screen's state with a loading phase, the content, and an error reason
 * kept outside the content. Unlike the nullable loadingState elsewhere, this loadingState is never
 * null, so Idle stands for nothing in progress.
 */
package jp.lorvizo.townwifi.ui.content.point.spend

import android.os.Parcelable

import jp.lorvizo.townwifi.model.PointSpend
import jp.lorvizo.townwifi.model.PointSpendExchangeService
import jp.lorvizo.townwifi.model.error.PointErrorReason

import kotlinx.parcelize.Parcelize

/**
 * ポイント利用画面の状態. Every nested state is Parcelable, so the view model can keep it in its
 * SavedStateHandle.
 */
@Parcelize
data class PointSpendUiState(
    val loadingState: LoadingState = LoadingState.Initializing,
    val contentState: ContentState = ContentState.Initial,
    val reason: PointErrorReason? = null,
) : Parcelable {
    /**
     * Returns reason unchanged; both names read the same field.
     */
    val errorReason: PointErrorReason? get() = reason

    /**
     * NavigatingToService records which exchange service is being opened, so the UI can tell which
     * entry is busy.
     */
    sealed class LoadingState : Parcelable {
        @Parcelize data object Idle : LoadingState()
        @Parcelize data object Initializing : LoadingState()
        @Parcelize data object Refreshing : LoadingState()
        @Parcelize data object Reloading : LoadingState()
        @Parcelize data object NavigatingToPovo : LoadingState()
        @Parcelize data class NavigatingToService(val service: PointSpendExchangeService) : LoadingState()
    }

    /**
     * Loaded carries the whole PointSpend model, and Error carries its own reason apart from the
     * top-level reason.
     */
    sealed class ContentState : Parcelable {
        @Parcelize data object Initial : ContentState()
        @Parcelize data class Loaded(val data: PointSpend) : ContentState()
        @Parcelize data class Error(val reason: PointErrorReason) : ContentState()
    }
}
