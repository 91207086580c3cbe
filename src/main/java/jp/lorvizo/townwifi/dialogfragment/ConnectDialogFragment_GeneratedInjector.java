/*
 * Declares the single method through which an injector fills a ConnectDialogFragment's
 * dependencies.
 */
package jp.lorvizo.townwifi.dialogfragment;

public interface ConnectDialogFragment_GeneratedInjector {
  void injectConnectDialogFragment(ConnectDialogFragment connectDialogFragment);
}
