/*
 * Registers PointEarnInterestViewModel with Hilt. BindsModule enters the injected instance into
 * the ViewModel map, and KeyModule enters true into a boolean map, both under the class as a lazy
 * key.
 */
package jp.lorvizo.townwifi.screen.point.earn.interest;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PointEarnInterestViewModel_HiltModules {
  private PointEarnInterestViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PointEarnInterestViewModel.class)
    public abstract ViewModel binds(PointEarnInterestViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns the constant true for this class key. The method takes no inputs, so the same value
     * is contributed every time.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PointEarnInterestViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
