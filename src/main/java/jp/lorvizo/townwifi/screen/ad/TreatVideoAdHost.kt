/*
 * Turns the host's current video ad state into a dialog UI state and draws it with VideoAdDialog.
 * When no state is set, nothing is drawn. Primary loading with MREC and secondary loading show the
 * same loading MREC banner. The shown and closing states share one fallback layout and differ only
 * in which callback they pass.
 */
package jp.lorvizo.townwifi.screen.ad

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import jp.lorvizo.townwifi.domain.manager.ad.AdManager
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.ui.widget.ad.VideoAdDialog
import jp.lorvizo.townwifi.ui.widget.ad.VideoAdDialogUiState

/**
 * 動画広告ダイアログのホスト。
 * TreatVideoAdState に基づいて、適切な VideoAdDialogUiState を生成して描画する。
 */
@Composable
fun TreatVideoAdHost(
    state: TreatVideoAdHostState,
    kumaponMemos: List<String>,
    extraPoints: Int,
) {
    // A null state returns before VideoAdDialog, so the dialog leaves composition entirely.
    val adState = state.videoAdState ?: return

    val uiState = when (adState) {
        is TreatVideoAdState.PrimaryAdLoading -> VideoAdDialogUiState.VideoAdLoadingNormal(kumaponMemos = kumaponMemos)
        is TreatVideoAdState.PrimaryAdLoadingWithMrec,
        is TreatVideoAdState.SecondaryAdLoading,
        -> {
            // The banner lambda is remembered so that recomposition keeps the same lambda
            // instance.
            VideoAdDialogUiState.VideoAdLoadingWithMrecAd(
                mrecAd = remember<@Composable () -> Unit> {
                    {
                        MrecAd(
                            adUnit = AdManager.MrecAdUnit.VideoLoadingShow,
                            source = FirebaseEvent.MrecSource.VideoLoadingShow,
                            onVisible = null,
                        )
                    }
                },
                extraPoints = extraPoints,
            )
        }
        is TreatVideoAdState.MrecAdShown,
        is TreatVideoAdState.MrecAdClosing,
        -> {
            // The fallback sets onVisible only for MrecAdShown and onClose only for MrecAdClosing,
            // so each of these states passes exactly one of the two callbacks.
            val closingState = adState as? TreatVideoAdState.MrecAdClosing
            VideoAdDialogUiState.MrecAdFallback(
                mrecAd = remember<@Composable () -> Unit> {
                    {
                        MrecAd(
                            adUnit = AdManager.MrecAdUnit.VideoLoadingShow,
                            source = FirebaseEvent.MrecSource.VideoLoadingShow,
                            onVisible = (adState as? TreatVideoAdState.MrecAdShown)?.let { remember(it) { it::onVisible } },
                        )
                    }
                },
                extraPoints = extraPoints,
                onClose = closingState?.let { remember(it) { it::onClose } },
            )
        }
        is TreatVideoAdState.VideoAdLoaded -> VideoAdDialogUiState.VideoAdLoaded
    }

    VideoAdDialog(uiState = uiState)
}
