/*
 * Declares injectAdOptimizationActivity, which receives an AdOptimizationActivity instance to
 * inject.
 */
package jp.lorvizo.townwifi.activity;

public interface AdOptimizationActivity_GeneratedInjector {
  void injectAdOptimizationActivity(AdOptimizationActivity adOptimizationActivity);
}
