/*
 * Registers PointDelegateViewModel in Hilt's view model maps through two Dagger modules keyed by
 * the same class: BindsModule maps the key to the view model, and KeyModule maps it to true.
 */
package jp.lorvizo.townwifi.screen.delegate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PointDelegateViewModel_HiltModules {
  private PointDelegateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds exposes the injected instance as a ViewModel with no method body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PointDelegateViewModel.class)
    public abstract ViewModel binds(PointDelegateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so this entry holds nothing beyond its key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PointDelegateViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
