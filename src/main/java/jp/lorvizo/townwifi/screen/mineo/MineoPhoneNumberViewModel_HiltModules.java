/*
 * Registers MineoPhoneNumberViewModel with Hilt by its class key. Because the view model needs a
 * runtime flag, BindsModule maps the key to its Factory interface typed as Object rather than to a
 * ViewModel instance. KeyModule adds a true entry under the same key.
 */
package jp.lorvizo.townwifi.screen.mineo;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MineoPhoneNumberViewModel_HiltModules {
  private MineoPhoneNumberViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MineoPhoneNumberViewModel.class)
    public abstract Object bind(MineoPhoneNumberViewModel.Factory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MineoPhoneNumberViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
