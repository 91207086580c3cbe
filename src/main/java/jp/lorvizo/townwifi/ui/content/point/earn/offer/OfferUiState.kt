/*
 * Describes the offer screen as one Parcelable snapshot: which content to show, an optional
 * loading phase and an optional error reason. A default instance starts as Initial and
 * Initializing.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.offer

import android.os.Parcelable
import jp.lorvizo.townwifi.model.error.PointErrorReason
import kotlinx.parcelize.Parcelize

@Parcelize
data class OfferUiState(

    val contentState: ContentState = ContentState.Initial,
    val loadingState: LoadingState? = LoadingState.Initializing,
    val errorReason: PointErrorReason? = null,
) : Parcelable {

    enum class LoadingState {
        Initializing, Reloading, ErrorRefreshing, ErrorRetrying
    }

    sealed class ContentState : Parcelable {

        @Parcelize
        data object Initial : ContentState()

        /**
         * Loaded pairs the URL with a key, so equal URLs with different keys compare unequal.
         */
        @Parcelize
        data class Loaded(val key: Int, val url: String) : ContentState()

        @Parcelize
        data class Error(val reason: PointErrorReason) : ContentState()
    }
}
