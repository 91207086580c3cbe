/*
 * Callbacks for a video ad being shown, clicked, rewarded and completed. Completion reports
 * whether a reward was given.
 */
package jp.lorvizo.townwifi.domain.manager.ad

interface VideoAdListener {
    fun onShown(
        ad: VideoAd,
        params: VideoAdRequest.ShowParams,
    )

    fun onClicked(ad: VideoAd)

    fun onRewarded(ad: VideoAd)

    fun onCompleted(
        ad: VideoAd,
        isRewarded: Boolean,
    )
}
