/*
 * Supplies the true marker from KeyModule for StampCollectionViewModel through one shared,
 * stateless Dagger factory. get() boxes the boolean that provide() forwards.
 */
package jp.lorvizo.townwifi.screen.point.stamp.collection;

import dagger.internal.Factory;

public final class StampCollectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StampCollectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StampCollectionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when create() first touches this holder class, and JVM class initialization
   * ensures that happens once.
   */
  private static final class InstanceHolder {
    private static final StampCollectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StampCollectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
