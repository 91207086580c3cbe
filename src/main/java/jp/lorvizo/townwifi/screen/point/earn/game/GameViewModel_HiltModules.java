/*
 * Registers GameViewModel in Hilt's class-keyed view model maps. BindsModule puts the injected
 * GameViewModel into a map of ViewModel under a lazy class key. KeyModule puts the constant true
 * under the same key in a map of booleans.
 */
package jp.lorvizo.townwifi.screen.point.earn.game;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GameViewModel_HiltModules {
  /**
   * The private constructor means this class is never instantiated and only groups the two nested
   * modules.
   */
  private GameViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GameViewModel.class)
    public abstract ViewModel binds(GameViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GameViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
