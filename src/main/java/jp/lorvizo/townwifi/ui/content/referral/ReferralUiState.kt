/*
 * Holds the referral screen's UI state as one parcelable value: the content is either the initial
 * state, loaded settings or an error reason. A nullable loading state and a separate error reason
 * sit beside it, and a new state starts at Initial with Initializing.
 */
package jp.lorvizo.townwifi.ui.content.referral

import android.os.Parcelable

import jp.lorvizo.townwifi.model.ReferralSettings
import jp.lorvizo.townwifi.model.error.PointErrorReason

import kotlinx.parcelize.Parcelize

@Parcelize
data class ReferralUiState(
    val contentState: ContentState = ContentState.Initial,
    val loadingState: LoadingState? = LoadingState.Initializing,
    val errorReason: PointErrorReason? = null,
) : Parcelable {

    sealed class ContentState : Parcelable {
        @Parcelize
        data object Initial : ContentState()

        @Parcelize
        data class Loaded(val settings: ReferralSettings) : ContentState()

        @Parcelize
        data class Error(val reason: PointErrorReason) : ContentState()
    }

    @Parcelize
    enum class LoadingState : Parcelable {
        Initializing,
        Refreshing,
    }
}
