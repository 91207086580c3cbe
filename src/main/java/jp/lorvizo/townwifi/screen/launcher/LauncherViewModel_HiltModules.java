/*
 * Adds LauncherViewModel to two Dagger multibound maps keyed by its class. BindsModule maps the
 * key to the injected LauncherViewModel typed as ViewModel, while KeyModule maps the same key to
 * true.
 */
package jp.lorvizo.townwifi.screen.launcher;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LauncherViewModel_HiltModules {
  /**
   * The private constructors on the outer class and on both modules stop instantiation, so these
   * classes serve only as holders of Dagger declarations.
   */
  private LauncherViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LauncherViewModel.class)
    public abstract ViewModel binds(LauncherViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LauncherViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
