/*
 * Exposes the KeyModule's constant true as a Dagger factory of Boolean. create() hands out one
 * shared instance from a nested holder class, which the JVM initializes on first access, and get()
 * boxes the result of provide().
 */
package jp.lorvizo.townwifi.screen.point.earn.offer;

import dagger.internal.Factory;

public final class OfferViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OfferViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OfferViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final OfferViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OfferViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
