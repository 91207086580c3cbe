/*
 * Declares one method that receives a CaptiveService instance for member injection.
 */
package jp.lorvizo.townwifi.service.captive;

public interface CaptiveService_GeneratedInjector {
  void injectCaptiveService(CaptiveService captiveService);
}
