/*
 * Reads two VPN flags from Prefs, with false as their default, and turns byte counts into a
 * rounded number plus a B, KB, MB or GB unit for display.
 */
package jp.lorvizo.townwifi.util

import java.math.BigDecimal
import java.text.NumberFormat

object VPNUtil {
    fun vpnEnabled(): Boolean = Prefs.vpnEnabled.get(false)

    fun vpnSlideShown(): Boolean = Prefs.vpnSlideShown.get(false)

    class VPNHumanize(val byte: String, val prefix: String)

    fun humanize(l: Long): VPNHumanize {
        if (l == 0L) return VPNHumanize("0", "B")
        // Rounds up to three significant digits; larger values are shown grouped without decimals
        val toSimpleString = {d: Double ->
            val bigDecimal = BigDecimal(d)
            val unitPlace = bigDecimal.setScale(0, BigDecimal.ROUND_UP).toString().length
            if (unitPlace <= 3) {
                // Digits are counted after rounding up, so 1.5 keeps two decimals and prints
                // "1.5". A value of 999.5 counts as 1000 and takes the grouped branch.
                bigDecimal.setScale(3 - unitPlace, BigDecimal.ROUND_UP).stripTrailingZeros().toPlainString()
            } else {
                NumberFormat.getNumberInstance().format(bigDecimal.setScale(0, BigDecimal.ROUND_UP))
            }
        }

        var current = l.toDouble()
        val units = listOf("", "K", "M")
        // The loop divides by 1024 until the value drops below 1024, so 1536 becomes 1.5 KB.
        // Anything of 1024 MB or more ends in GB.
        for (unit in units) {
            if (current < 1024.0) {
                return VPNHumanize(toSimpleString(current), unit + "B")
            }
            current /= 1024.0
        }
        return VPNHumanize(toSimpleString(current), "GB")
    }
}
