/*
 * Holds one composable lambda as a shared singleton that renders the MREC ad for the video-loading
 * unit and source.
 */
package jp.lorvizo.townwifi.screen.ad

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.domain.manager.ad.AdManager
import jp.lorvizo.townwifi.model.FirebaseEvent

object ComposableSingletonsTreatVideoAdHostKt {

    internal val `lambda-1`: @Composable () -> Unit = {
        // 動画読み込み中の MREC 広告を表示する
        MrecAd(adUnit = AdManager.MrecAdUnit.VideoLoading, source = FirebaseEvent.MrecSource.VideoLoading)
    }
}
