/*
 * Each invocation returns a new boolean preference entry keyed
 * "is_wifi_simulation_menu_marked_as_new".
 */
package jp.lorvizo.townwifi.util

internal object IsWifiSimulationMenuMarkedAsNewEntry : () -> Prefs.BooleanEntry {
    override fun invoke(): Prefs.BooleanEntry = Prefs.BooleanEntry("is_wifi_simulation_menu_marked_as_new")
}
