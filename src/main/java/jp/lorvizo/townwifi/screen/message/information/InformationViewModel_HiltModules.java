/*
 * Registers InformationViewModel with Hilt's view model map by its class key. BindsModule exposes
 * the injected instance as a ViewModel under that key, while KeyModule adds a constant true entry
 * under the same key in a boolean map.
 */
package jp.lorvizo.townwifi.screen.message.information;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InformationViewModel_HiltModules {
  private InformationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(InformationViewModel.class)
    public abstract ViewModel binds(InformationViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(InformationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
