/*
 * Callback that passes any NearWifi item to the manager's openDetail, with no filtering.
 */
package jp.lorvizo.townwifi.fragment

import jp.lorvizo.townwifi.fragment.NearWifisFragment.NearWifi

internal class OpenDetailAction(
    private val manager: NearWifisFragment.NearWifiManager
) : (NearWifi) -> Unit {
    override fun invoke(nearWifi: NearWifi) {
        manager.openDetail(nearWifi)

    }

}
