/*
 * Registers WifiSettingsViewModel in two class-keyed Dagger maps. BindsModule adds the injected
 * view model to a map of ViewModel, and KeyModule puts a constant true under the same
 * LazyClassKey. Private constructors stop all three classes from being instantiated.
 */
package jp.lorvizo.townwifi.screen.settings.wifi;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WifiSettingsViewModel_HiltModules {
  private WifiSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WifiSettingsViewModel.class)
    public abstract ViewModel binds(WifiSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WifiSettingsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
