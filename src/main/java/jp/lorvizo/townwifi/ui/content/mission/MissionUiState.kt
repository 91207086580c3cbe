/*
 * Holds the mission screen's UI state as three independent parts: an optional loading phase, the
 * content to show and an optional mission error. A fresh instance starts in the Initializing
 * phase, with Initial content and no error.
 */
package jp.lorvizo.townwifi.ui.content.mission

import androidx.compose.ui.geometry.Offset
import jp.lorvizo.townwifi.model.Mission
import jp.lorvizo.townwifi.model.MissionLists
import jp.lorvizo.townwifi.model.error.MissionErrorReason
import jp.lorvizo.townwifi.model.error.PointErrorReason

data class MissionUiState(
  val loadingState: LoadingState? = LoadingState.Initializing,
  val contentState: ContentState = ContentState.Initial,
  val errorReason: MissionErrorReason? = null
) {
  sealed class ContentState {
    data object Initial : ContentState()
    data class Loaded(val missionLists: MissionLists) : ContentState()
    /**
     * Content errors carry a point error reason, kept apart from the top-level mission
     * errorReason.
     */
    data class Error(val reason: PointErrorReason) : ContentState()
  }

  sealed class LoadingState {
    data object Initializing : LoadingState()
    data object Reloading : LoadingState()
    data object Refreshing : LoadingState()
    data class Acquiring(
      val mission: Mission,
      val isDaily: Boolean,
      val offset: Offset
    ) : LoadingState()
  }
}
