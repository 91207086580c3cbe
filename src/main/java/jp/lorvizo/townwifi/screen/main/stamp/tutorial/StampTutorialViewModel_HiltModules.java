/*
 * Registers StampTutorialViewModel in two Dagger map multibindings under one lazy class key.
 * KeyModule adds a constant true to a Boolean map, and BindsModule adds the view model to a
 * ViewModel map.
 */
package jp.lorvizo.townwifi.screen.main.stamp.tutorial;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StampTutorialViewModel_HiltModules {
  private StampTutorialViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StampTutorialViewModel.class)
    public static boolean provide() {
      // The value never varies, so only the key distinguishes this entry.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger implements this binding, so the view model is exposed as a ViewModel under its class
     * key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StampTutorialViewModel.class)
    public abstract ViewModel binds(StampTutorialViewModel vm);
  }
}
