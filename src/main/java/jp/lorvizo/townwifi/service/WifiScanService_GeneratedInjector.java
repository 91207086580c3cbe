/*
 * Declares one method that receives a WifiScanService instance for member injection.
 */
package jp.lorvizo.townwifi.service;

public interface WifiScanService_GeneratedInjector {
  void injectWifiScanService(WifiScanService wifiScanService);
}
