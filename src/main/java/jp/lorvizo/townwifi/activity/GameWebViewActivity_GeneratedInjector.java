/*
 * Declares injectGameWebViewActivity, which takes a GameWebViewActivity instance to inject.
 */
package jp.lorvizo.townwifi.activity;

public interface GameWebViewActivity_GeneratedInjector {
  void injectGameWebViewActivity(GameWebViewActivity gameWebViewActivity);
}
