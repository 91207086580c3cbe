/*
 * Contributes PointSpendViewModel to two Dagger multibinding maps under the same class key:
 * BindsModule adds it as a ViewModel, and KeyModule adds the boolean true.
 */
package jp.lorvizo.townwifi.screen.point.spend;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PointSpendViewModel_HiltModules {
  private PointSpendViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PointSpendViewModel.class)
    public abstract ViewModel binds(PointSpendViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PointSpendViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
