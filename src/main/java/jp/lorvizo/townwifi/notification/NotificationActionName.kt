/*
 * Stable string keys for the notification actions, read through value.
 */
package jp.lorvizo.townwifi.notification

enum class NotificationActionName(val value: String) {

    OpenWifiDetail("open_wifi_detail"),
    Disconnect("disconnect"),
    Reauthenticate("reauthenticate"),
    SaveUpPoints("save_up_points")
}
