/*
 * Puts QuizViewModel into two Dagger multibinding maps under the same lazy class key. BindsModule
 * maps the key to the view model as a ViewModel, and KeyModule maps it to a constant true.
 */
package jp.lorvizo.townwifi.screen.point.earn.quiz;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QuizViewModel_HiltModules {
  private QuizViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(QuizViewModel.class)
    public abstract ViewModel binds(QuizViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(QuizViewModel.class)
    public static boolean provide() {
      // This is a constant, and the entry exists only so that the key appears in the map.
      return true;
    }
  }
}
