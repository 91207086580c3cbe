/*
 * Registers PointEarnViewModel under one @LazyClassKey in two maps: BindsModule maps it to its
 * ViewModel binding, and KeyModule maps the same key to true, so the entries pair up only while
 * both annotations name the same class.
 */
package jp.lorvizo.townwifi.screen.point.earn;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PointEarnViewModel_HiltModules {
  private PointEarnViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PointEarnViewModel.class)
    public abstract ViewModel binds(PointEarnViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PointEarnViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
