/*
 * Declares injectTransferActivity, which takes a TransferActivity instance to be injected.
 */
package jp.lorvizo.townwifi.activity;

public interface TransferActivity_GeneratedInjector {
  void injectTransferActivity(TransferActivity transferActivity);
}
