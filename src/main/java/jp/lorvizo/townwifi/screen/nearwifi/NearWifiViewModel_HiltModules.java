/*
 * Enters NearWifiViewModel into two class-keyed Dagger maps: BindsModule maps its class to the
 * view model as a ViewModel, and KeyModule maps the same class key to true.
 */
package jp.lorvizo.townwifi.screen.nearwifi;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NearWifiViewModel_HiltModules {
  private NearWifiViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NearWifiViewModel.class)
    public abstract ViewModel binds(NearWifiViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NearWifiViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
