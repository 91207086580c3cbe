/*
 * Declares injectSavingTrafficDetailActivity, taking a SavingTrafficDetailActivity instance to
 * inject.
 */
package jp.lorvizo.townwifi.activity;

public interface SavingTrafficDetailActivity_GeneratedInjector {
  void injectSavingTrafficDetailActivity(SavingTrafficDetailActivity savingTrafficDetailActivity);
}
