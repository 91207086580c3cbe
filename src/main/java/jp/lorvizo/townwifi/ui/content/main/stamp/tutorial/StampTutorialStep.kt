/*
 * Defines the stamp tutorial as one ordered run of steps and derives every flag the overlay needs
 * from the current step alone. Moving on happens only through next, which follows declaration
 * order. The order of the entries is therefore the order of the tutorial, and the range checks
 * below also depend on it.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

/**
 * The steps of the stamp tutorial, in the order they are shown.
 */
enum class StampTutorialStep {
    Initial,
    StampAcquiring,
    StampAcquisitionBalloon,
    StampFrameBalloon,
    StampConsumeButtonBalloon,
    StampConsumptionDialog,
    StampConsumptionOptionBalloon,
    LadderPointBalloon,
    VideoButtonBalloon,
    VideoDialog,
    ActionBonusBalloon,
    VideoDialogSkipButton,
    VideoDialogDismissButton,
    TutorialAcquiring,
    PointAcquiring,
    TransactionButtonBalloon;

    /** The step after this one; null after the last. */
    val next: StampTutorialStep? get() = entries.getOrNull(ordinal + 1)

    // What each step shows and lets the user do, read by the overlay and the procedure.
    val isCancellable: Boolean get() = this < TutorialAcquiring
    val isLoading: Boolean get() = this == TutorialAcquiring
    /**
     * Initial and the two loading steps, TutorialAcquiring and PointAcquiring, draw no overlay
     * background; every other step does.
     */
    val isOverlayBackgroundVisible: Boolean get() = this != Initial && this != TutorialAcquiring && this != PointAcquiring
    /**
     * Ranges follow declaration order, so this one covers four steps: StampAcquiring,
     * StampAcquisitionBalloon, StampFrameBalloon and StampConsumeButtonBalloon. An entry inserted
     * inside a range joins it silently.
     */
    val isCardHighlighted: Boolean get() = this in StampAcquiring..StampConsumeButtonBalloon
    val isAcquisitionBalloonVisible: Boolean get() = this == StampAcquisitionBalloon
    val isFrameBalloonVisible: Boolean get() = this == StampFrameBalloon
    val isConsumeButtonBalloonVisible: Boolean get() = this == StampConsumeButtonBalloon
    val isConsumeButtonClickable: Boolean get() = this == StampConsumeButtonBalloon
    val isConsumeButtonSquashing: Boolean get() = this == StampConsumeButtonBalloon
    /**
     * Covers StampConsumptionDialog, StampConsumptionOptionBalloon, LadderPointBalloon and
     * VideoButtonBalloon, so the consumption dialog stays up while its balloons change.
     */
    val isConsumptionDialogVisible: Boolean get() = this in StampConsumptionDialog..VideoButtonBalloon
    val isConsumptionOptionBalloonVisible: Boolean get() = this == StampConsumptionOptionBalloon
    val isLadderPointBalloonVisible: Boolean get() = this == LadderPointBalloon
    val isVideoButtonBalloonVisible: Boolean get() = this == VideoButtonBalloon
    val isVideoButtonClickable: Boolean get() = this == VideoButtonBalloon
    val isVideoButtonSquashing: Boolean get() = this == VideoButtonBalloon
    /**
     * Four steps, VideoDialog through VideoDialogDismissButton, which include the three steps
     * StampTutorialVideoDialog switches its children on.
     */
    val isVideoDialogVisible: Boolean get() = this in VideoDialog..VideoDialogDismissButton
    val isTransactionButtonBalloonVisible: Boolean get() = this == TransactionButtonBalloon
    val isTransactionButtonHighlighted: Boolean get() = this == TransactionButtonBalloon
}
