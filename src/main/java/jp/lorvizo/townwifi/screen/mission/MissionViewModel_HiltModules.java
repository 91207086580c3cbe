/*
 * Registers MissionViewModel with Hilt's view model map by its class key. BindsModule maps that
 * key to the injected instance as a ViewModel, and KeyModule contributes a constant true under the
 * same key in a boolean map.
 */
package jp.lorvizo.townwifi.screen.mission;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MissionViewModel_HiltModules {
  private MissionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MissionViewModel.class)
    public abstract ViewModel binds(MissionViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MissionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
