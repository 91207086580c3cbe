/*
 * Builds a fixed MissionLists sample and renders MissionContent with it in the Loaded content
 * state, so the mission screen can be shown without live data. The sample has three parts: a first
 * section of six tutorial missions in mixed statuses, a second section with a subtitle and one
 * progress mission, and a list holding one more section with one progress mission.
 */
package jp.lorvizo.townwifi.ui.content.mission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import jp.lorvizo.townwifi.model.Mission
import jp.lorvizo.townwifi.model.MissionLists
import jp.lorvizo.townwifi.model.MissionSection
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState

// Sample content for previewing the mission screen.
object ComposableSingletonsMissionContent {
  /**
   * MissionContent gets a null first field in MissionUiState, a Close navigation and no-op
   * trailing callbacks, so taps in the preview do nothing. The snackbar host state is remembered
   * so that recomposition keeps the same instance.
   */
  @JvmField
  val `lambda-1`: @Composable () -> Unit = {
      val missionLists = MissionLists(MissionSection("はじめてのタウンWiFi", null, listOf(Mission.Tutorial(
          2L, "WiFiスタンプ初GET", 10,
          Mission.Status.ACCOMPLISHED), Mission.Tutorial(3L, "初動画視聴",
          30, Mission.Status.ACCOMPLISHED), Mission.Tutorial(4L,
          "初クイズ参加", 30, Mission.Status.NOT_ACCOMPLISHED),
          Mission.Tutorial(5L, "初今日のミッションクリア",
          10, Mission.Status.NOT_ACCOMPLISHED), Mission.Tutorial(6L,
          "初ポイント交換", 30,
          Mission.Status.NOT_ACCOMPLISHED), Mission.Tutorial(1L,
          "タウンWiFiの初期設定完了", 10,
          Mission.Status.POINT_ACQUIRED))), MissionSection("今日のミッション", "今日23:59までに達成しよう！報酬GETは早い者勝ち！", listOf(Mission.Progress(
          7L, "動画3回視聴", 30,
          Mission.Status.NOT_ACCOMPLISHED, null,
          "https://storage.example/missions/ic_daily.png", 3, 1, 300000, false))), listOf(MissionSection("累積ミッション", null, listOf(Mission.Progress(
          10L, "動画3回視聴", 30,
          Mission.Status.NOT_ACCOMPLISHED, null,
          "https://storage.example/missions/ic_daily.png", 3, 1, null, false)))))
      val snackbarHostState = remember { FigmaSnackbarHostState() }
      MissionContent(MissionUiState(null, MissionUiState.ContentState.Loaded(missionLists)),
          TopAppBarNavigation.Close { }, snackbarHostState,
          { },
          { _, _, _ -> },
          { },
          { } )
  }
}
