/*
 * Registers AdOptimizationViewModel in two Dagger maps keyed lazily by its class. BindsModule maps
 * the key to the injected view model as a ViewModel, and KeyModule maps the same key to true.
 */
package jp.lorvizo.townwifi.screen.adoptimization;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AdOptimizationViewModel_HiltModules {
  /**
   * The private constructor keeps this holder from being created, so only its nested modules are
   * used.
   */
  private AdOptimizationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AdOptimizationViewModel.class)
    public abstract ViewModel binds(AdOptimizationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AdOptimizationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
