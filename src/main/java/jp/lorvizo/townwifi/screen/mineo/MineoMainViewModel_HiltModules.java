/*
 * Registers MineoMainViewModel with Hilt's view model map by its class key. BindsModule maps that
 * key to the injected instance typed as ViewModel, and KeyModule puts true under the same key in a
 * separate boolean map.
 */
package jp.lorvizo.townwifi.screen.mineo;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MineoMainViewModel_HiltModules {
  private MineoMainViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MineoMainViewModel.class)
    public abstract ViewModel binds(MineoMainViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MineoMainViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
