package jp.lorvizo.townwifi.ui.content.mission

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal val MissionCornerRadius: Dp = 12.dp

/**
 * Built from MissionCornerRadius, so changing that radius reshapes everything drawn with
 * MissionShape.
 */
internal val MissionShape = RoundedCornerShape(MissionCornerRadius)

internal val TutorialMissionSpacing: Dp = 8.dp

internal val TutorialMissionWidth: Dp = 96.dp

internal val TutorialMissionPlaceholderHeight: Dp = 88.dp

internal val ProgressMissionPlaceholderHeight: Dp = 104.dp
