/*
 * Declares injectPointDelegateActivity, which takes a PointDelegateActivity instance to inject.
 */
package jp.lorvizo.townwifi.activity;

public interface PointDelegateActivity_GeneratedInjector {
  void injectPointDelegateActivity(PointDelegateActivity pointDelegateActivity);
}
