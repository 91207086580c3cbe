/*
 * Adds OnboardingLoginViewModel to two Dagger maps keyed by its class: BindsModule maps the key to
 * the view model as a ViewModel, and KeyModule maps it to true.
 */
package jp.lorvizo.townwifi.screen.onboarding.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OnboardingLoginViewModel_HiltModules {
  private OnboardingLoginViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OnboardingLoginViewModel.class)
    public abstract ViewModel binds(OnboardingLoginViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned true carries no data; what this binding adds is the class key it is stored
     * under.
     */
    @Provides
    @IntoMap
    @LazyClassKey(OnboardingLoginViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
