/*
 * Holds the integer request codes the app's screens and permission prompts use, all as
 * compile-time constants built from one private base value. Each code is BASE plus a distinct
 * offset from 1 to 32, so all 32 values are unique and run without gaps from 1001 to 1032.
 */
package jp.lorvizo.townwifi.manager

object RequestCodes {
    /**
     * Codes are kept above this offset, so BASE itself (1000) is never handed out as a code.
     */
    private const val BASE = 1000

    /**
     * For example, SLOW_WIFI = 1000 + 1 = 1001; each later constant adds one, so a new code should
     * take the next unused offset, 33, to stay unique.
     */
    const val SLOW_WIFI = BASE + 1
    const val AUTH_NAME_INPUT = BASE + 2
    const val AUTH_PHONE_NUMBER_INPUT = BASE + 3
    const val AUTH_PASSPORT_NUMBER_INPUT = BASE + 4
    const val AUTH_ASSIST = BASE + 5
    const val AUTH_ASSIST_CHECK_VPN_PERMISSION = BASE + 6
    const val AREA_SELECTION = BASE + 7
    const val VPN_SLIDE = BASE + 8
    const val REGISTRATION = BASE + 9
    const val NEAR_WIFI_LIST_PERMISSION = BASE + 10
    const val LAUNCHER_CHECK_VPN_PERMISSION = BASE + 11
    const val MESSAGE = BASE + 12
    const val VPN_PERMISSION = BASE + 13
    const val AUTH_CANCEL = BASE + 14
    const val AUTH_SETTING = BASE + 15
    const val WIFI_CONTROL = BASE + 16
    const val WIFI_CONTROL_AUTH_AND_CONNECTION = BASE + 17
    const val WIFI_CONTROL_AUTH_ONLY = BASE + 18
    const val WIFI_CONTROL_NG = BASE + 19
    const val CAPTIVE_DISCONNECT = BASE + 20
    const val CAPTIVE_SHOW_WIFI_CONTROL = BASE + 21
    const val CAPTIVE_REAUTHENTICATE = BASE + 22
    const val CAPTIVE_AUTHENTICATE_MANUALLY = BASE + 23
    const val CAPTIVE_TURN_ON_NOTIFICATION = BASE + 24
    const val WIFI_SETTINGS = BASE + 25
    const val MANAGE_OVERLAY_PERMISSION = BASE + 26
    const val STOP_AUTH_ASSIST_ANNOUNCEMENT = BASE + 27
    const val ONBOARDING_LOCATION_DENIED = BASE + 28
    const val LOCATION_PERMISSION = BASE + 29
    const val BEACON_RATIONALE = BASE + 30
    const val REQUEST_PERMISSION = BASE + 31
    const val OPEN_APP_DETAIL = BASE + 32
}
