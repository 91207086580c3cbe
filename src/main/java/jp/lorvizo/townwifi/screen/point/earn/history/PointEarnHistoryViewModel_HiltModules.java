/*
 * Registers PointEarnHistoryViewModel in Hilt's maps keyed by class. BindsModule adds the injected
 * instance as a ViewModel, and KeyModule adds true under the identical lazy class key.
 */
package jp.lorvizo.townwifi.screen.point.earn.history;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PointEarnHistoryViewModel_HiltModules {
  private PointEarnHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PointEarnHistoryViewModel.class)
    public abstract ViewModel binds(PointEarnHistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PointEarnHistoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
