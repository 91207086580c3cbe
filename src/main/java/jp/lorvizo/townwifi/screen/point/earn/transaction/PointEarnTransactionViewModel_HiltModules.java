/*
 * Declares two Dagger modules for PointEarnTransactionViewModel. BindsModule adds the view model,
 * typed as ViewModel, to a map keyed by its class. KeyModule adds true to a boolean map under the
 * same key.
 */
package jp.lorvizo.townwifi.screen.point.earn.transaction;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PointEarnTransactionViewModel_HiltModules {
  /**
   * Cannot be instantiated, because the class only serves as a namespace for the modules.
   */
  private PointEarnTransactionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PointEarnTransactionViewModel.class)
    public abstract ViewModel binds(PointEarnTransactionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PointEarnTransactionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
