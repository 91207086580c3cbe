/*
 * Describes a Wi-Fi suggestion, assembled through a mutable Builder whose setters each return the
 * builder for chaining; build is the only step that validates.
 */
package jp.lorvizo.townwifi.model

data class SuggestionCompat(
    val ssid: String,
    val bssid: String?,
    val passphrase: String?,
    var security: WifiSecurity
) {
    class Builder {
        var ssid: String? = null
        var bssid: String? = null
        var passphrase: String? = null
        /**
         * Stays NONE unless security() is called.
         */
        var security: WifiSecurity = WifiSecurity.NONE

        fun ssid(value: String) = apply {
            this.ssid = value
        }

        fun bssid(value: String?) = apply {
            this.bssid = value
        }

        fun passphrase(value: String?) = apply {
            this.passphrase = value
        }

        fun security(value: WifiSecurity) = apply {
            this.security = value
        }

        fun build(): SuggestionCompat {
            // Throws IllegalStateException if ssid() was never called.
            val ssid = checkNotNull(this.ssid) { "ssid should not be null" }

            return SuggestionCompat(ssid, bssid, passphrase, security)
        }
    }
}
