/*
 * Declares injectRestructureIntroductionActivity, taking a RestructureIntroductionActivity
 * instance to inject.
 */
package jp.lorvizo.townwifi.activity;

public interface RestructureIntroductionActivity_GeneratedInjector {
  void injectRestructureIntroductionActivity(
      RestructureIntroductionActivity restructureIntroductionActivity);
}
