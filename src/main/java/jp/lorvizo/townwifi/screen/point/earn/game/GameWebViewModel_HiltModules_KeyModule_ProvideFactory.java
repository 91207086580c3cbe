/*
 * Supplies the Boolean that KeyModule binds for GameWebViewModel. get() boxes the value of
 * provide(), which forwards to the module's method returning true.
 */
package jp.lorvizo.townwifi.screen.point.earn.game;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GameWebViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GameWebViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GameWebViewModel_HiltModules.KeyModule.provide();
  }

  // Class initialization builds INSTANCE lazily and once. Because the factory holds no fields,
  // every caller of create() can share it.
  private static final class InstanceHolder {
    private static final GameWebViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GameWebViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
