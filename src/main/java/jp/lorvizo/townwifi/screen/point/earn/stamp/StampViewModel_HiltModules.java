/*
 * Registers StampViewModel in two class-keyed maps: one binds the StampViewModel instance under
 * the ViewModel type, the other maps the same class key to true.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StampViewModel_HiltModules {
  /**
   * Private constructor keeps this holder of nested modules from being instantiated.
   */
  private StampViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StampViewModel.class)
    public abstract ViewModel binds(StampViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StampViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
