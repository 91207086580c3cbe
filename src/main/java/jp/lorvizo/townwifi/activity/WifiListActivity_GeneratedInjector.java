/*
 * Declares injectWifiListActivity, which takes a WifiListActivity instance to be injected.
 */
package jp.lorvizo.townwifi.activity;

public interface WifiListActivity_GeneratedInjector {
  void injectWifiListActivity(WifiListActivity wifiListActivity);
}
