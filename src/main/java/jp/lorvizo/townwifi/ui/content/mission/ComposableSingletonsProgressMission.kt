/*
 * Holds composable lambdas for showing a remote mission logo and for previewing progress-mission
 * cards. The first two are SubcomposeAsyncImageScope extensions that receive Coil's Loading and
 * Error painter states, which lets them act as the loading and error slots of a subcompose async
 * image. The third stacks sample ProgressMission cards in a padded, vertically scrolling column
 * with 8dp gaps.
 */
package jp.lorvizo.townwifi.ui.content.mission

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import jp.lorvizo.townwifi.model.Mission
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.FigmaLoaderCircle

object ComposableSingletonsProgressMission {
  // Shown while the mission logo is loading.
  @JvmField
  val `lambda-1`: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
      FigmaLoaderCircle()
  }

  // Shown when the mission logo fails to load.
  @JvmField
  val `lambda-2`: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
      Image(painterResource(R.drawable.ic_other_kuma), null,
          colorFilter = ColorFilter.tint(UiTheme.colors.frame))
  }

  // Sample progress missions for previewing.
  @JvmField
  val `lambda-3`: @Composable () -> Unit = {
      Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())
          .padding(16.dp), verticalArrangement =
          Arrangement.spacedBy(8.dp), horizontalAlignment =
          Alignment.Start) {
            // This is the baseline card: a daily mission that is not yet accomplished, has no
            // loading state and has a no-op click handler.
            ProgressMission(Mission.Progress(7L, "動画3回視聴",
                30, Mission.Status.NOT_ACCOMPLISHED, null,
                "https://storage.example/missions/ic_daily.png",
                3, 1, 300000, false), ProgressMissionType.DAILY, null, { })
            // This mission is built once so that the same instance can be passed both as the
            // card's data and inside the Acquiring state.
            val acquiringMission = Mission.Progress(8L,
                "動画3回視聴", 30, Mission.Status.ACCOMPLISHED, null,
                "https://storage.example/missions/ic_daily.png",
                3, 3, 300000, false)
            // The card is given an Acquiring loading state with Offset.Zero, so it renders its
            // in-progress state without a real position.
            ProgressMission(acquiringMission, ProgressMissionType.DAILY,
                MissionUiState.LoadingState.Acquiring(acquiringMission, true,
                Offset.Zero), { })
            // This is the only cumulative-type sample, and it is shown in the POINT_ACQUIRED
            // status.
            ProgressMission(Mission.Progress(9L,
                "10回WiFi接続でスタンプGET", 30,
                Mission.Status.POINT_ACQUIRED, null,
                "https://storage.example/missions/ic_daily.png",
                10, 10, 300000, false), ProgressMissionType.CUMULATIVE, null, { })
            // This card and the next share all data, including the true final flag, and differ
            // only in status.
            ProgressMission(Mission.Progress(10L,
                "8回WiFi接続でスタンプGET", 30,
                Mission.Status.POINT_ACQUIRED, null,
                "https://storage.example/missions/ic_daily.png",
                10, 8, 300000, true), ProgressMissionType.DAILY, null, { })
            // Here the status is ACCOMPLISHED rather than POINT_ACQUIRED, so the two cards can be
            // compared side by side.
            ProgressMission(Mission.Progress(10L,
                "8回WiFi接続でスタンプGET", 30,
                Mission.Status.ACCOMPLISHED, null,
                "https://storage.example/missions/ic_daily.png",
                10, 8, 300000, true), ProgressMissionType.DAILY, null, { })
          }
  }
}
