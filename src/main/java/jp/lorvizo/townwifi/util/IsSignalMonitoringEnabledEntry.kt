/*
 * Returns a freshly built boolean preference entry keyed "is_signal_monitoring_enabled" each time.
 */
package jp.lorvizo.townwifi.util

internal object IsSignalMonitoringEnabledEntry : () -> Prefs.BooleanEntry {
    override fun invoke(): Prefs.BooleanEntry = Prefs.BooleanEntry("is_signal_monitoring_enabled")
}
