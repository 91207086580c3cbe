/*
 * Callback that forwards a Scanned item, unchanged, to the fragment's request method.
 */
package jp.lorvizo.townwifi.fragment

import jp.lorvizo.townwifi.fragment.NearWifisFragment.NearWifi.Scanned

internal class ConnectAction(
    private val fragment: NearWifisFragment
) : (Scanned) -> Unit {
    override fun invoke(item: Scanned) {
        fragment.request(item)

    }

}
