/*
 * Adds ReferralViewModel to two class-keyed Dagger maps. KeyModule supplies a true marker and
 * BindsModule supplies the injected instance as a ViewModel, both under the same class key, which
 * is resolved lazily.
 */
package jp.lorvizo.townwifi.screen.referral;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReferralViewModel_HiltModules {
  private ReferralViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ReferralViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ReferralViewModel.class)
    public abstract ViewModel binds(ReferralViewModel vm);
  }
}
