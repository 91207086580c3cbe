/*
 * Declares injectMapActivity, which takes a MapActivity instance to be injected.
 */
package jp.lorvizo.townwifi.activity;

public interface MapActivity_GeneratedInjector {
  void injectMapActivity(MapActivity mapActivity);
}
