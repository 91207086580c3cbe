/*
 * Callback that passes a NearWifi item straight to the manager's addToNgList, with no logic of its
 * own.
 */
package jp.lorvizo.townwifi.fragment

import jp.lorvizo.townwifi.fragment.NearWifisFragment.NearWifi

internal class AddToNgListAction(
    private val manager: NearWifisFragment.NearWifiManager
) : (NearWifi) -> Unit {
    override fun invoke(nearWifi: NearWifi) {
        manager.addToNgList(nearWifi)
    }

}
