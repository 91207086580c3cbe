/*
 * Registers SignalMonitoringViewModel with Dagger in two maps keyed by its class: BindsModule maps
 * the key to the view model as a ViewModel, and KeyModule maps the same key to true.
 */
package jp.lorvizo.townwifi.activity;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SignalMonitoringViewModel_HiltModules {
  /**
   * Private, so the outer class only groups the modules.
   */
  private SignalMonitoringViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SignalMonitoringViewModel.class)
    public abstract ViewModel binds(SignalMonitoringViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SignalMonitoringViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
