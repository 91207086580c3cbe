/*
 * Registration interface for video ad listeners, shared by the video delegate and requests.
 */
package jp.lorvizo.townwifi.domain.manager.ad

interface VideoAdObserver {
    fun addListener(listener: VideoAdListener)

    fun removeListener(listener: VideoAdListener)
}
