/*
 * Describes the survey tab's screen state as a Parcelable data class with three parts: content,
 * the operation in progress and an optional dialog. A null loadingState means nothing is in
 * progress, and a null dialogState means no dialog is shown.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import android.os.Parcelable
import jp.lorvizo.townwifi.model.PointSurveyResponse
import jp.lorvizo.townwifi.model.error.PointErrorReason
import kotlinx.parcelize.Parcelize

/**
 * アンケートタブの画面状態。SavedStateHandle に保存されるので Parcelable。
 */
@Parcelize
data class PointSurveyUiState(
    val contentState: ContentState = ContentState.Initial,
    val loadingState: LoadingState? = LoadingState.Initializing,
    val dialogState: DialogState? = null,
) : Parcelable {

    /**
     * Moves from Initial to either Error with a reason or Loaded with the whole survey response.
     */
    sealed class ContentState : Parcelable {
        @Parcelize data object Initial : ContentState()
        @Parcelize data class Error(val reason: PointErrorReason) : ContentState()
        /**
         * The properties below are getters that read through value on each access, so they always
         * match the stored response and add nothing to the parcel.
         */
        @Parcelize data class Loaded(val value: PointSurveyResponse) : ContentState() {
            val user get() = value.user
            val surveys get() = value.surveys
            val answeredSurveys get() = value.answeredSurveys
            val pointGrantedSurveys get() = value.pointGrantedSurveys
            val notice get() = value.notice
        }
    }

    /**
     * Each user action that waits on the network has its own object; only SurveyOpening carries
     * data, the id of the survey being opened.
     */
    sealed class LoadingState : Parcelable {
        @Parcelize data object Initializing : LoadingState()
        @Parcelize data object Refreshing : LoadingState()
        @Parcelize data object Reloading : LoadingState()
        @Parcelize data object Backing : LoadingState()
        @Parcelize data object UserEditing : LoadingState()
        @Parcelize data object InquiryOpening : LoadingState()
        @Parcelize data class SurveyOpening(val surveyId: String) : LoadingState()
    }

    /**
     * Only two dialogs exist: an error with its reason, and a hint with no data.
     */
    sealed class DialogState : Parcelable {
        @Parcelize data class ErrorDialog(val reason: PointErrorReason) : DialogState()
        @Parcelize data object HintDialog : DialogState()
    }
}
