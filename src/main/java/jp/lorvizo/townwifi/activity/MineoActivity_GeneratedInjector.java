/*
 * Declares injectMineoActivity, which takes a MineoActivity instance to be injected.
 */
package jp.lorvizo.townwifi.activity;

public interface MineoActivity_GeneratedInjector {
  void injectMineoActivity(MineoActivity mineoActivity);
}
