/*
 * Each VideoAdDialogUiState state reports one of these three kinds.
 */
package jp.lorvizo.townwifi.ui.widget.ad

/**
 * 動画広告再生ポップアップの表示種別
 */
enum class VideoAdDialogType {
    VideoAdLoading,
    MrecAdFallback,
    VideoAdLoaded,
}
