/*
 * Declares injectRouterActivity, which takes a RouterActivity instance to be injected.
 */
package jp.lorvizo.townwifi.activity;

public interface RouterActivity_GeneratedInjector {
  void injectRouterActivity(RouterActivity routerActivity);
}
