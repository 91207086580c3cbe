/*
 * Holds the point earn history screen state as one Parcelable data class, so it can be written to
 * a Parcel and restored. Loading and content are separate sealed types, so a load can run while
 * earlier content or an error is still held. The defaults start as Initializing with Initial
 * content and nothing selected.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.history

import android.os.Parcelable

import jp.lorvizo.townwifi.model.PointEarnHistoryResult
import jp.lorvizo.townwifi.model.error.PointEarnHistoryErrorReason
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.model.parcel.YearMonthParceler

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.WriteWith

import org.joda.time.LocalDate
import org.joda.time.YearMonth

@Parcelize
data class PointEarnHistoryUiState(
    val loadingState: LoadingState? = LoadingState.Initializing,
    val contentState: ContentState = ContentState.Initial,
    val selectedDate: LocalDate? = null,
    val isHintDialogVisible: Boolean = false,
    val errorReason: PointEarnHistoryErrorReason? = null
) : Parcelable {
    sealed class LoadingState : Parcelable {
        @Parcelize
        data object Initializing : LoadingState()

        @Parcelize
        data class Loading(
            val month: @WriteWith<YearMonthParceler> YearMonth
        ) : LoadingState()

        @Parcelize
        data object Refreshing : LoadingState()
    }

    sealed class ContentState : Parcelable {
        @Parcelize
        data object Initial : ContentState()

        @Parcelize
        data class Loaded(val result: PointEarnHistoryResult) : ContentState()

        @Parcelize
        data class Error(val reason: PointErrorReason) : ContentState()
    }
}
