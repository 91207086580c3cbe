/*
 * Declares injectStampTutorialActivity, which takes a StampTutorialActivity instance to inject.
 */
package jp.lorvizo.townwifi.activity;

public interface StampTutorialActivity_GeneratedInjector {
  void injectStampTutorialActivity(StampTutorialActivity stampTutorialActivity);
}
