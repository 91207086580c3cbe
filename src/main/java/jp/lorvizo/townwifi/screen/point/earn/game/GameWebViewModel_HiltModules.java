/*
 * Registers GameWebViewModel with Hilt through two class-keyed map entries. BindsModule maps the
 * class to the injected instance typed as ViewModel, and KeyModule maps the same class to true.
 */
package jp.lorvizo.townwifi.screen.point.earn.game;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GameWebViewModel_HiltModules {
  private GameWebViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GameWebViewModel.class)
    public abstract ViewModel binds(GameWebViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GameWebViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
