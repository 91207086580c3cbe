/*
 * Forwards Mrec ad callbacks to at most one listener. Calling setListener replaces it, and while
 * it is null every callback does nothing.
 */
package jp.lorvizo.townwifi.domain.manager.ad

class MrecAdListenerHolder : MrecAdListener {
    private var listener: MrecAdListener? = null

    override fun onDetach(
        placementId: String,
        count: Int,
        isShown: Boolean,
    ) = listener?.onDetach(placementId, count, isShown) ?: Unit

    override fun onShown(
        ad: MrecAd,
        displayTimeMillis: Long?,
    ) = listener?.onShown(ad, displayTimeMillis) ?: Unit

    fun setListener(listener: MrecAdListener?) {
        this.listener = listener
    }
}
