/*
 * Callbacks for an Mrec ad that is detached from a placement or shown.
 */
package jp.lorvizo.townwifi.domain.manager.ad

interface MrecAdListener {
    fun onDetach(placementId: String, count: Int, isShown: Boolean)

    fun onShown(
        ad: MrecAd,
        displayTimeMillis: Long?,
    )
}
