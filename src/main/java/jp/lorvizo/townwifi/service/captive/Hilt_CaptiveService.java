/*
 * Makes a WifiService subclass inject its own fields in onCreate before super.onCreate runs, using
 * the component taken from GeneratedComponentManagerHolder. The injected flag makes any later call
 * to inject do nothing.
 */
package jp.lorvizo.townwifi.service.captive;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import jp.lorvizo.townwifi.service.WifiService;

public abstract class Hilt_CaptiveService extends WifiService  {
  private boolean injected = false;

  Hilt_CaptiveService() {
  }

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((CaptiveService_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectCaptiveService(UnsafeCasts.unsafeCast(this));
    }
  }
}
