/*
 * Creates an integer preference entry under "signal_threshold" each time it's invoked.
 */
package jp.lorvizo.townwifi.util

internal object SignalThresholdProvider: () -> Prefs.IntEntry {
    override fun invoke() = Prefs.IntEntry("signal_threshold")
}
