/*
 * Stores a Wi-Fi suggestion's ssid, bssid and passphrase in Realm along with a disable timestamp
 * and a generation number, and converts to and from SuggestionCompat.
 */
package jp.lorvizo.townwifi.model.realm

import io.realm.RealmObject
import io.realm.annotations.Required
import java.util.Date
import jp.lorvizo.townwifi.extensions.orFalse
import jp.lorvizo.townwifi.model.SuggestionCompat
import jp.lorvizo.townwifi.model.WifiSecurity

open class SuggestionState(
    @Required
    var ssid: String = "",
    var bssid: String? = null,
    var passphrase: String? = null,
    var disabledAt: Date? = null,
    var generation: Int = 0
) : RealmObject() {
    /**
     * Copies only the three network fields; disabledAt stays null and generation stays 0.
     */
    constructor(configuration: SuggestionCompat) : this(
        configuration.ssid,
        configuration.bssid,
        configuration.passphrase
    )

    // Counts as disabled for 30 seconds after disabledAt.
    val isDisabled: Boolean get() = disabledAt?.let { Date().time - it.time < 30_000L }.orFalse()
    /**
     * A null passphrase maps to WifiSecurity.NONE and any other passphrase maps to PSK.
     */
    fun toSuggestionCompat(): SuggestionCompat = SuggestionCompat(
        ssid = ssid,
        bssid = bssid,
        passphrase = passphrase,
        security =
            if (passphrase == null) WifiSecurity.NONE else WifiSecurity.PSK
    )
}
