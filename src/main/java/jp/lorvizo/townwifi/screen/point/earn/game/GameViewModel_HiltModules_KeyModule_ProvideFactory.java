/*
 * Supplies the Boolean that KeyModule contributes for GameViewModel. Both get() and provide()
 * delegate to the module's method, which returns true.
 */
package jp.lorvizo.townwifi.screen.point.earn.game;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GameViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GameViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GameViewModel_HiltModules.KeyModule.provide();
  }

  // Holder class: JVM class initialization creates INSTANCE once, on the first create() call, so
  // no locking is needed for the shared stateless factory.
  private static final class InstanceHolder {
    private static final GameViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GameViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
