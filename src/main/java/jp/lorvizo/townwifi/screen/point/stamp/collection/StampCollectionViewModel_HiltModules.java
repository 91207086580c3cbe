/*
 * Adds StampCollectionViewModel to two class-keyed Dagger maps. KeyModule puts a true marker under
 * its class, and BindsModule puts the injected instance, typed as ViewModel, under the same key.
 */
package jp.lorvizo.townwifi.screen.point.stamp.collection;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StampCollectionViewModel_HiltModules {
  /**
   * The private constructor keeps this class as a container for the two nested modules only.
   */
  private StampCollectionViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(StampCollectionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(StampCollectionViewModel.class)
    public abstract ViewModel binds(StampCollectionViewModel vm);
  }
}
