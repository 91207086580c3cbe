/*
 * Adds PointSpendHistoryViewModel to Dagger's class-keyed maps. BindsModule maps its class to the
 * view model as a ViewModel, and KeyModule maps the same class to true.
 */
package jp.lorvizo.townwifi.screen.point.spend.history;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PointSpendHistoryViewModel_HiltModules {
  private PointSpendHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PointSpendHistoryViewModel.class)
    public abstract ViewModel binds(PointSpendHistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PointSpendHistoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
