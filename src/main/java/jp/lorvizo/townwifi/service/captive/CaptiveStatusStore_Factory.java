/*
 * Supplies CaptiveStatusStore objects with no dependencies. create always returns the one factory
 * held in InstanceHolder, while get and newInstance build a new store on every call.
 */
package jp.lorvizo.townwifi.service.captive;

import dagger.internal.Factory;

public final class CaptiveStatusStore_Factory implements Factory<CaptiveStatusStore> {
  @Override
  public CaptiveStatusStore get() {
    return newInstance();
  }

  public static CaptiveStatusStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CaptiveStatusStore newInstance() {
    return new CaptiveStatusStore();
  }

  private static final class InstanceHolder {
    private static final CaptiveStatusStore_Factory INSTANCE = new CaptiveStatusStore_Factory();
  }
}
