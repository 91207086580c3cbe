/*
 * Declares one method that receives a PushListenerService instance for member injection.
 */
package jp.lorvizo.townwifi.service;

public interface PushListenerService_GeneratedInjector {
  void injectPushListenerService(PushListenerService pushListenerService);
}
