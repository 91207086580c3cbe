/*
 * Callbacks that LocationStateObserver sends when location providers change.
 */
package jp.lorvizo.townwifi.wifi

interface LocationStateListener {

    fun onLocationDisabled()

    fun onLocationEnabled()
}
