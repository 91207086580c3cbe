/*
 * Registers OtherViewModel in two class-keyed maps: BindsModule adds it as a ViewModel, and
 * KeyModule adds the value true under the same key, so the two entries line up only while both
 * annotations name the same class.
 */
package jp.lorvizo.townwifi.screen.other;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OtherViewModel_HiltModules {
  private OtherViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OtherViewModel.class)
    public abstract ViewModel binds(OtherViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OtherViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
