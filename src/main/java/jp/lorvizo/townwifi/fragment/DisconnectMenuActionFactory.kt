/*
 * Factory that builds a MenuAction for Current items, tied to the R.id.disconnect menu id.
 */
package jp.lorvizo.townwifi.fragment

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.fragment.NearWifisFragment.MenuAction
import jp.lorvizo.townwifi.fragment.NearWifisFragment.NearWifi.Current

internal class DisconnectMenuActionFactory(private val fragment: NearWifisFragment) :
    () -> MenuAction<Current> {
    override fun invoke(): MenuAction<Current> {
        // nearWifisManager is read from the fragment when the action runs, not when it is built.
        return NearWifisFragment.MenuAction(R.id.disconnect) {
            fragment.nearWifisManager.disconnect()
        }
    }
}
