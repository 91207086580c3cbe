/*
 * Names the states used to report Wi-Fi connection and sign-in progress.
 */
package jp.lorvizo.townwifi.util

enum class WifiStatus {
    WIFI_OFF, NONE, SEARCHING, FOUND, CONNECTING, AUTHENTICATING, AUTHENTICATED,
    FAILURE_AUTH, DIFFERENCE_INPUT
}
