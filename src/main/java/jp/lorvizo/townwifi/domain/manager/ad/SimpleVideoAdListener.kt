/*
 * A video ad listener whose four callbacks default to no-ops, so implementers override only what
 * they use.
 */
package jp.lorvizo.townwifi.domain.manager.ad

interface SimpleVideoAdListener : VideoAdListener {
    override fun onShown(ad: VideoAd, params: VideoAdRequest.ShowParams) = Unit
    override fun onClicked(ad: VideoAd) = Unit
    override fun onRewarded(ad: VideoAd) = Unit
    override fun onCompleted(ad: VideoAd, isRewarded: Boolean) = Unit
}
