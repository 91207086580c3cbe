package jp.lorvizo.townwifi.ui.content.mission

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal val missionCornerRadius: Dp = 12.dp

/**
 * Built from missionCornerRadius, so changing that radius reshapes everything drawn with
 * missionShape.
 */
internal val missionShape = RoundedCornerShape(missionCornerRadius)

internal val tutorialMissionSpacing: Dp = 8.dp

internal val tutorialMissionWidth: Dp = 96.dp

internal val TutorialMissionPlaceholderHeight: Dp = 88.dp

internal val ProgressMissionPlaceholderHeight: Dp = 104.dp
