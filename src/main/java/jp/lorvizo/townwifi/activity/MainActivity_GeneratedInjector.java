/*
 * Declares injectMainActivity, which takes a MainActivity instance to be injected.
 */
package jp.lorvizo.townwifi.activity;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
