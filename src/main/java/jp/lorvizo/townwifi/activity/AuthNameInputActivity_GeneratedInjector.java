/*
 * Declares injectAuthNameInputActivity, which takes an AuthNameInputActivity instance to inject.
 */
package jp.lorvizo.townwifi.activity;

public interface AuthNameInputActivity_GeneratedInjector {
  void injectAuthNameInputActivity(AuthNameInputActivity authNameInputActivity);
}
