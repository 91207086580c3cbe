/*
 * Declares injectSlowWifiActivity, which takes a SlowWifiActivity instance to be injected.
 */
package jp.lorvizo.townwifi.activity;

public interface SlowWifiActivity_GeneratedInjector {
  void injectSlowWifiActivity(SlowWifiActivity slowWifiActivity);
}
