/*
 * Adds SavedTrafficViewModel to two class-keyed Dagger maps. KeyModule contributes a true marker
 * under its class, and BindsModule contributes the injected instance, widened to ViewModel, under
 * the same lazily resolved key.
 */
package jp.lorvizo.townwifi.screen.savedtraffic;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SavedTrafficViewModel_HiltModules {
  private SavedTrafficViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(SavedTrafficViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(SavedTrafficViewModel.class)
    public abstract ViewModel binds(SavedTrafficViewModel vm);
  }
}
