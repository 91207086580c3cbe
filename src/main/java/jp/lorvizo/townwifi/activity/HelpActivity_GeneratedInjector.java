/*
 * Declares injectHelpActivity, which takes a HelpActivity instance to be injected.
 */
package jp.lorvizo.townwifi.activity;

public interface HelpActivity_GeneratedInjector {
  void injectHelpActivity(HelpActivity helpActivity);
}
