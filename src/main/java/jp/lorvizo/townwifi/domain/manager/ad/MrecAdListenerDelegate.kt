/*
 * Passes each Mrec ad callback on to every registered listener, in the order they were added, so
 * one source can serve many observers. Adding, removing and dispatching all lock the same list. A
 * registration from another thread therefore waits until the current dispatch has finished.
 */
package jp.lorvizo.townwifi.domain.manager.ad

class MrecAdListenerDelegate : MrecAdObserver, MrecAdListener {
    private val listeners = mutableListOf<MrecAdListener>()

    override fun addListener(listener: MrecAdListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    override fun removeListener(listener: MrecAdListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    override fun onDetach(
        placementId: String,
        count: Int,
        isShown: Boolean,
    ) = eachListener { it.onDetach(placementId, count, isShown) }

    override fun onShown(
        ad: MrecAd,
        displayTimeMillis: Long?,
    ) = eachListener { it.onShown(ad, displayTimeMillis) }

    /**
     * The lock stays held while every listener runs, so a slow listener delays all the others.
     */
    private inline fun eachListener(block: (MrecAdListener) -> Unit) {
        synchronized(listeners) {
            listeners.forEach { block(it) }
        }
    }
}
