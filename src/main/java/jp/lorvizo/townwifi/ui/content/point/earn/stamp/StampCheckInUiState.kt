/*
 * Holds the stamp check-in screen state, which starts as an error check-in in the Initializing
 * load state with no error reason.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import jp.lorvizo.townwifi.model.StampCheckIn
import jp.lorvizo.townwifi.model.error.PointErrorReason

data class StampCheckInUiState(
    val checkIn: StampCheckIn = StampCheckIn.Error,
    val loadingState: LoadingState? = LoadingState.Initializing,
    val errorReason: PointErrorReason? = null,
) {
    sealed class LoadingState {
        /**
         * isForce is true for Initializing and Reloading and false for Invalidating; Acquiring is
         * not a Loading subtype, so it carries no isForce flag.
         */
        sealed class Loading(
            val isForce: Boolean,
        ) : LoadingState()

        data object Initializing : Loading(true)

        data object Reloading : Loading(true)

        data object Invalidating : Loading(false)

        data class Acquiring(val locality: String) : LoadingState()
    }
}
