/*
 * Pairs the original args with how the ad ended: rewarded (with an MREC flag), cancelled, or
 * error.
 */
package jp.lorvizo.townwifi.screen.ad

data class VideoAdResult<Extra>(
    val args: VideoAdArgs<Extra>,
    val status: Status,
) {
    sealed class Status {
        data class Rewarded(
            val isMrecRewarded: Boolean
        ) : Status()
        data object Cancelled : Status()
        data object Error : Status()
    }
}
