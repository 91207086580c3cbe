/*
 * Registers GuideViewModel in two Dagger multibound maps keyed by GuideViewModel's class.
 * BindsModule exposes the injected GuideViewModel as a ViewModel entry, and KeyModule puts a
 * constant true under the same key.
 */
package jp.lorvizo.townwifi.screen.guide;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GuideViewModel_HiltModules {
  private GuideViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GuideViewModel.class)
    public abstract ViewModel binds(GuideViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GuideViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
