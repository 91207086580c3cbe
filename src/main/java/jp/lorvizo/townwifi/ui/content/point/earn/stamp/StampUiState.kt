/*
 * Describes the stamp tab's screen state as one Parcelable data class, with nested sealed types
 * for loading, content, extra data and dialogs, plus flags. A null loadingState means nothing is
 * running and a null dialogState means no dialog is open; isIdle needs both to be null. The
 * defaults describe the first frame: Initializing, no content, extra Loading with no data, no
 * dialog. acquisitionDebugData is marked @RawValue, so parcelize writes it with Parcel.writeValue,
 * and its runtime value must be a type Parcel can write.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import android.os.Parcelable
import jp.lorvizo.townwifi.model.StampCardState
import jp.lorvizo.townwifi.model.StampExtra
import jp.lorvizo.townwifi.model.error.PointErrorReason
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * スタンプタブの画面状態。SavedStateHandle に保存されるので Parcelable。
 */
@Parcelize
data class StampUiState(
    val loadingState: LoadingState? = LoadingState.Initializing,
    val contentState: ContentState = ContentState.Initial,
    val extraState: ExtraState = ExtraState.Loading(null),
    val pointExpiryState: PointExpiryState? = null,
    val dialogState: DialogState? = null,
    val isCardInitialized: Boolean = false,
    val isCellular: Boolean = false,
    val acquisitionDebugData: @RawValue Any? = null,
    val skipsInitialAnimation: Boolean = false,
    val isAcquisitionDebugAvailable: Boolean = false,
    val isReferralPointAcquirable: Boolean = false,
    val isMineoChallengeHour: Boolean = false,
    val isHourlyPointAcquirable: Boolean = false,
    val isMediationDebugAvailable: Boolean = false,
    val hasDeepLink: Boolean = false,
    val isPointReminderVisible: Boolean = false,
    val isUserSegmentSurveyVisible: Boolean = false,
) : Parcelable {

    /** Nothing is loading and no dialog is open. */
    fun isIdle(): Boolean = loadingState == null && dialogState == null

    /**
     * The first load and a refresh are separate objects, so each can show its own indicator; other
     * work is held as Loading.
     */
    sealed class LoadingState : Parcelable {
        @Parcelize data object Initializing : LoadingState()
        @Parcelize data object Refreshing : LoadingState()
        /**
         * T is bounded by Parcelable so parcelize can write the action in progress along with the
         * state.
         */
        @Parcelize data class Loading<T : Parcelable>(val action: T) : LoadingState()
    }

    /**
     * Initial comes before the first result; after that the tab holds either an error reason or a
     * loaded card.
     */
    sealed class ContentState : Parcelable {
        @Parcelize data object Initial : ContentState()
        @Parcelize data class Error(val reason: PointErrorReason) : ContentState()
        /**
         * Loaded always has both card states, and neither can be null.
         */
        @Parcelize data class Loaded(val cardState: StampCardState, val seenCardState: StampCardState) : ContentState()
    }

    /**
     * The abstract extra lets callers read the data without matching on the state: Loading can
     * keep an earlier value or null, Success always has one, and Failure always gives null.
     */
    sealed class ExtraState : Parcelable {
        abstract val extra: StampExtra?

        @Parcelize data class Loading(override val extra: StampExtra?) : ExtraState()
        @Parcelize data class Success(override val extra: StampExtra) : ExtraState()
        @Parcelize data object Failure : ExtraState() {
            override val extra: StampExtra? get() = null
        }
    }

    /**
     * dialogState holds one value, so only one dialog can be open at a time; showing another
     * replaces it.
     */
    sealed class DialogState : Parcelable {
        @Parcelize data class ErrorDialog(val reason: PointErrorReason) : DialogState()
        @Parcelize data object PointExpiryDialog : DialogState()
        @Parcelize data class ConsumptionDialog(val uiState: StampConsumptionDialogUiState) : DialogState()
        @Parcelize data class TapDialog(val uiState: StampTapDialogUiState) : DialogState()
        @Parcelize data class ConsecutiveVideoPointDialog(val uiState: ConsecutiveVideoPointDialogUiState) : DialogState()
        @Parcelize data class ActionBonusDialog(val uiState: ActionBonusDialogUiState) : DialogState()
        @Parcelize data object FrameHintDialog : DialogState()
        /**
         * isIncreased is the only thing that separates the two versions of the frame-change
         * dialog.
         */
        @Parcelize data class FrameChangeDialog(val isIncreased: Boolean) : DialogState()
        @Parcelize data class HourlyPointDialog(val uiState: HourlyPointDialogUiState) : DialogState()
    }
}
