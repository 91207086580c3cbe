/*
 * Declares injectSignalMonitoringActivity, which takes a SignalMonitoringActivity instance to
 * inject.
 */
package jp.lorvizo.townwifi.activity;

public interface SignalMonitoringActivity_GeneratedInjector {
  void injectSignalMonitoringActivity(SignalMonitoringActivity signalMonitoringActivity);
}
