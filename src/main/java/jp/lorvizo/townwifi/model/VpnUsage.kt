/*
 * Mutable holder of VPN usage, paid and over-cap flags and an optional expiry, printed as a braced
 * summary.
 */
package jp.lorvizo.townwifi.model

import java.util.Date

class VpnUsage {
    var usage: Long = 0
    var isPaid: Boolean = false
    var overCap: Boolean = false
    var expiresAt: Date? = null

    override fun toString(): String {
        return "{usage:$usage isPaid:$isPaid overCap:$overCap expiresAt:$expiresAt}"
    }
}
