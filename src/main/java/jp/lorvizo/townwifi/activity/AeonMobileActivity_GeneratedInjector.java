/*
 * Declares injectAeonMobileActivity, which takes an AeonMobileActivity instance to inject.
 */
package jp.lorvizo.townwifi.activity;

public interface AeonMobileActivity_GeneratedInjector {
  void injectAeonMobileActivity(AeonMobileActivity aeonMobileActivity);
}
