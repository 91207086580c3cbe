/*
 * Declares injectWifiHistoryActivity, which takes a WifiHistoryActivity instance to inject.
 */
package jp.lorvizo.townwifi.activity;

public interface WifiHistoryActivity_GeneratedInjector {
  void injectWifiHistoryActivity(WifiHistoryActivity wifiHistoryActivity);
}
