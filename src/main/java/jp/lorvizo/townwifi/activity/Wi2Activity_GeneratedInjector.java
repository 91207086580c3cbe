/*
 * Declares injectWi2Activity, which takes a Wi2Activity instance to be injected.
 */
package jp.lorvizo.townwifi.activity;

public interface Wi2Activity_GeneratedInjector {
  void injectWi2Activity(Wi2Activity wi2Activity);
}
