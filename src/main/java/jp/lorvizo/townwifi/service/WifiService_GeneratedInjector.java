/*
 * Declares one method that receives a WifiService instance for member injection.
 */
package jp.lorvizo.townwifi.service;

public interface WifiService_GeneratedInjector {
  void injectWifiService(WifiService wifiService);
}
