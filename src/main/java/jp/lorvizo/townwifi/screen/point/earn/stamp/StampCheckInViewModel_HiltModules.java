/*
 * Registers StampCheckInViewModel with Dagger under its lazy class key in two maps. BindsModule
 * exposes the instance as a ViewModel, and KeyModule records a constant true for the same key.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StampCheckInViewModel_HiltModules {
  private StampCheckInViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StampCheckInViewModel.class)
    public abstract ViewModel binds(StampCheckInViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StampCheckInViewModel.class)
    public static boolean provide() {
      // This is always true, because only the key matters.
      return true;
    }
  }
}
