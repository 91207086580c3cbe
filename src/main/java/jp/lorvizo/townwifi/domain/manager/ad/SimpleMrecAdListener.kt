/*
 * Gives both Mrec callbacks no-op defaults, so implementers override only the events they need.
 */
package jp.lorvizo.townwifi.domain.manager.ad

interface SimpleMrecAdListener : MrecAdListener {
    override fun onDetach(
        placementId: String,
        count: Int,
        isShown: Boolean,
    ) = Unit

    override fun onShown(
        ad: MrecAd,
        displayTimeMillis: Long?,
    ) = Unit
}
