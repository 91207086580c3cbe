/*
 * Registers OnboardingLocationViewModel under its own class key in two Dagger map multibindings:
 * BindsModule contributes the view model itself typed as ViewModel, while KeyModule contributes
 * the constant true for the same key.
 */
package jp.lorvizo.townwifi.screen.onboarding.location;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OnboardingLocationViewModel_HiltModules {
  private OnboardingLocationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OnboardingLocationViewModel.class)
    public abstract ViewModel binds(OnboardingLocationViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OnboardingLocationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
