/*
 * Request codes offset from a shared base of 1000, for example SETTINGS_PANEL_WIFI is 1038.
 */
package jp.lorvizo.townwifi.domain.manager

object RequestCodes {
    private const val BASE = 1_000

    const val SETTINGS_PANEL_WIFI = BASE + 38

    const val CAPTIVE_REAUTHENTICATE = BASE + 22

    const val CAPTIVE_DISCONNECT = BASE + 20

    const val CAPTIVE_RESTART = BASE + 39
}
