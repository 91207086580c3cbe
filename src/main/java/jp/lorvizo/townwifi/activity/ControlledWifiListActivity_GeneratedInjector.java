/*
 * Declares injectControlledWifiListActivity, taking a ControlledWifiListActivity instance to
 * inject.
 */
package jp.lorvizo.townwifi.activity;

public interface ControlledWifiListActivity_GeneratedInjector {
  void injectControlledWifiListActivity(ControlledWifiListActivity controlledWifiListActivity);
}
