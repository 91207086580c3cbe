/*
 * Registers StampFillDialogViewModel in two Dagger multibinding maps keyed lazily by its class.
 * BindsModule binds the instance as a ViewModel, and KeyModule adds a constant true under the same
 * key.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StampFillDialogViewModel_HiltModules {
  private StampFillDialogViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StampFillDialogViewModel.class)
    public abstract ViewModel binds(StampFillDialogViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StampFillDialogViewModel.class)
    public static boolean provide() {
      // The constant true marks only that the key is present.
      return true;
    }
  }
}
