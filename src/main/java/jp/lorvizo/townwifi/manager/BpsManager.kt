/*
 * Stores the slow Wi-Fi filtering switch and its threshold level in Prefs, and defines the
 * exception raised for a speed below a minimum.
 */
package jp.lorvizo.townwifi.manager

import jp.lorvizo.townwifi.util.Prefs

class BpsManager {
    class TooSlowException(
        val bps: Double,
        val minimumBps: Double
    ) : Exception("$bps is slower than $minimumBps")

    var isFilteringEnabled: Boolean
        get() = Prefs.isSlowWifiFilteringEnabled.get(false)
        set(value) {
            Prefs.isSlowWifiFilteringEnabled.put(value)
        }

    /**
     * Only the id is stored; each level's bps value is double the one below it.
     */
    enum class Level(val id: Int, val bps: Double) {
        SLOWEST(0, 250_000.0),
        SLOW(1, 500_000.0),
        FAST(2, 1_000_000.0),
        FASTEST(3, 2_000_000.0);
    }

    /**
     * A missing id reads as SLOWEST, and an unknown stored id such as 7 also falls back to
     * SLOWEST.
     */
    var level: BpsManager.Level
        get() =
            Prefs.slowWifiFilteringLevel
                .get(BpsManager.Level.SLOWEST.id)
                .run {
                    BpsManager.Level.values().find { it.id == this }
                        ?: BpsManager.Level.SLOWEST
                }
        set(value) {
            Prefs.slowWifiFilteringLevel.put(value.id)
        }
}
