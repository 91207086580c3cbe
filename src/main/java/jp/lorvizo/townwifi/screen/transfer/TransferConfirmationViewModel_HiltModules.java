/*
 * Registers TransferConfirmationViewModel in two class-keyed Dagger maps. BindsModule adds the
 * injected view model to a map of ViewModel, and KeyModule puts a constant true under the same
 * LazyClassKey. Private constructors stop all three classes from being instantiated.
 */
package jp.lorvizo.townwifi.screen.transfer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TransferConfirmationViewModel_HiltModules {
  private TransferConfirmationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TransferConfirmationViewModel.class)
    public abstract ViewModel binds(TransferConfirmationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TransferConfirmationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
