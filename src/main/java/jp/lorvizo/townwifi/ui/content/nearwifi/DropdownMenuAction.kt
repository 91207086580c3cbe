/*
 * Closed set of actions, each holding only its own data: a place, an integer id, a scanned
 * network, a list of SSIDs, or nothing.
 */
package jp.lorvizo.townwifi.ui.content.nearwifi

/**
 * Being sealed lets a `when` over these five cases be exhaustive with no else branch.
 */
internal sealed class DropdownMenuAction {
        data class Navigate(val wifi: NearWifi.Place) : DropdownMenuAction()
        data class Detail(val wifiId: Int) : DropdownMenuAction()
        data class Connect(val wifi: NearWifi.Scanned) : DropdownMenuAction()
        data class Disable(val ssids: List<String>) : DropdownMenuAction()
        data object Disconnect : DropdownMenuAction()
    }
