/*
 * Declares injectPointEarnTransactionActivity, taking a PointEarnTransactionActivity instance to
 * inject.
 */
package jp.lorvizo.townwifi.activity;

public interface PointEarnTransactionActivity_GeneratedInjector {
  void injectPointEarnTransactionActivity(
      PointEarnTransactionActivity pointEarnTransactionActivity);
}
