/*
 * Describes the parcelable quiz screen state: page content, an optional loading phase and an
 * optional error. The default value means the content is not yet loaded, it is initializing and
 * there is no error.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.quiz

import android.os.Parcelable
import jp.lorvizo.townwifi.model.error.PointErrorReason
import kotlinx.parcelize.Parcelize

@Parcelize
data class QuizUiState(
    val contentState: ContentState = ContentState.Initial,
    val loadingState: LoadingState? = LoadingState.Initializing,
    val errorReason: PointErrorReason? = null,
) : Parcelable {

    sealed class ContentState : Parcelable {
        @Parcelize
        data object Initial : ContentState()

        @Parcelize
        data class Loaded(
            val key: Int,
            val url: String,
        ) : ContentState()

        @Parcelize
        data class Error(
            val reason: PointErrorReason,
        ) : ContentState()
    }

    enum class LoadingState {
        Initializing,
        Refreshing,
        Reloading,
        VideoShowing,
    }
}
