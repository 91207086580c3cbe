/*
 * Holds two Dagger modules that register MapViewModel in maps keyed by its class: one binds it as
 * a ViewModel, the other maps the same key to true.
 */
package jp.lorvizo.townwifi.activity;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MapViewModel_HiltModules {
  /**
   * Private, so this holder class is never instantiated.
   */
  private MapViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MapViewModel.class)
    public abstract ViewModel binds(MapViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MapViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
