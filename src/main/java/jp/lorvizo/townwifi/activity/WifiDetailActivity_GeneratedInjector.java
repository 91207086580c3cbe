/*
 * Declares injectWifiDetailActivity, which takes a WifiDetailActivity instance to inject.
 */
package jp.lorvizo.townwifi.activity;

public interface WifiDetailActivity_GeneratedInjector {
  void injectWifiDetailActivity(WifiDetailActivity wifiDetailActivity);
}
