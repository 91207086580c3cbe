/*
 * Declares injectPointReminderActivity, which takes a PointReminderActivity instance to inject.
 */
package jp.lorvizo.townwifi.activity;

public interface PointReminderActivity_GeneratedInjector {
  void injectPointReminderActivity(PointReminderActivity pointReminderActivity);
}
