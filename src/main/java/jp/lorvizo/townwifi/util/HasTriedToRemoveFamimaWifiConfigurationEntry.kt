/*
 * Invoking this object builds a new Prefs.BooleanEntry from the string
 * has_tried_to_remove_famima_wifi_configuration.
 */
package jp.lorvizo.townwifi.util

internal object HasTriedToRemoveFamimaWifiConfigurationEntry : () -> Prefs.BooleanEntry by({ Prefs.BooleanEntry("has_tried_to_remove_famima_wifi_configuration") })
