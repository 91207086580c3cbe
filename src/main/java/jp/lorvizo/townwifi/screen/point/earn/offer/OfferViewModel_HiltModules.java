/*
 * Registers OfferViewModel in two Dagger multibinding maps that share one lazy class key.
 * BindsModule maps the key to the view model itself as a ViewModel, and KeyModule maps the same
 * key to a constant true.
 */
package jp.lorvizo.townwifi.screen.point.earn.offer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OfferViewModel_HiltModules {
  private OfferViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OfferViewModel.class)
    public abstract ViewModel binds(OfferViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OfferViewModel.class)
    public static boolean provide() {
      // The value carries no data, so only the presence of the key matters.
      return true;
    }
  }
}
