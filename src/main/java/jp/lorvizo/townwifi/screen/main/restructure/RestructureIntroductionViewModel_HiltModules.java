/*
 * Registers RestructureIntroductionViewModel in two Dagger map multibindings under the same lazy
 * class key. KeyModule contributes a true flag to a Boolean map, and BindsModule contributes the
 * view model itself to a ViewModel map.
 */
package jp.lorvizo.townwifi.screen.main.restructure;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RestructureIntroductionViewModel_HiltModules {
  private RestructureIntroductionViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RestructureIntroductionViewModel.class)
    public static boolean provide() {
      // Every call returns true, so only the class key tells these entries apart.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract binding lets Dagger supply the view model wherever a ViewModel is wanted for
     * this key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(RestructureIntroductionViewModel.class)
    public abstract ViewModel binds(RestructureIntroductionViewModel vm);
  }
}
