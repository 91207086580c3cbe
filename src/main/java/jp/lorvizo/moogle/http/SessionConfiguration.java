/*
 * Supplies the cellular and Wi-Fi network handles that a session is bound to.
 */
package jp.lorvizo.moogle.http;

public interface SessionConfiguration {
    long getCellularNetworkHandle();
    long getWifiNetworkHandle();
}
