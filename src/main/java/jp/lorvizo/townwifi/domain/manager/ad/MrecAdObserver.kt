/*
 * Registration interface for Mrec ad listeners, shared by the delegate and requests.
 */
package jp.lorvizo.townwifi.domain.manager.ad

interface MrecAdObserver {
    fun addListener(listener: MrecAdListener)

    fun removeListener(listener: MrecAdListener)
}
