/*
 * Registers PointSurveyViewModel in Dagger's class-keyed multibinding maps. BindsModule adds the
 * view model itself to a ViewModel map, and KeyModule adds a true flag under the same class key.
 */
package jp.lorvizo.townwifi.screen.point.earn.survey;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PointSurveyViewModel_HiltModules {
  /**
   * Private constructor, because the outer class only groups the two modules.
   */
  private PointSurveyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PointSurveyViewModel.class)
    public abstract ViewModel binds(PointSurveyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PointSurveyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
