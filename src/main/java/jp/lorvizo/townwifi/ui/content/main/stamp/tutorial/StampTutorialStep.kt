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
}
