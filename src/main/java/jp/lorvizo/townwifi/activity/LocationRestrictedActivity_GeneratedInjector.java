/*
 * Declares injectLocationRestrictedActivity, taking a LocationRestrictedActivity instance to
 * inject.
 */
package jp.lorvizo.townwifi.activity;

public interface LocationRestrictedActivity_GeneratedInjector {
  void injectLocationRestrictedActivity(LocationRestrictedActivity locationRestrictedActivity);
}
