/*
 * Callback that hands a Place item to the manager's navigate method without any checks.
 */
package jp.lorvizo.townwifi.fragment

import jp.lorvizo.townwifi.fragment.NearWifisFragment.NearWifi.Place

internal class NavigateAction(
    private val manager: NearWifisFragment.NearWifiManager
) : (Place) -> Unit {
    override fun invoke(item: Place) {
        manager.navigate(item)
    }

}
