/*
 * Constructs MoogleManager objects for Dagger from four dependencies: an Android Context, a
 * UserRepository, a NetworkStateRepository and a CoroutineScope. Each is held as a Provider and
 * resolved only when get() runs. newInstance then calls the constructor with them in that fixed
 * order. create and the public constructor both only store the providers.
 */
package jp.lorvizo.townwifi.domain.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.NetworkStateRepository;
import jp.lorvizo.townwifi.data.repository.UserRepository;

import kotlinx.coroutines.CoroutineScope;

public final class MoogleManager_Factory implements Factory<MoogleManager> {
  private final Provider<Context> contextProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<NetworkStateRepository> networkStateRepositoryProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  public MoogleManager_Factory(Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<NetworkStateRepository> networkStateRepositoryProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.contextProvider = contextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.networkStateRepositoryProvider = networkStateRepositoryProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public MoogleManager get() {
    // Every call resolves all four providers from left to right and returns a new MoogleManager,
    // since nothing here caches the result.
    return newInstance(contextProvider.get(), userRepositoryProvider.get(), networkStateRepositoryProvider.get(), coroutineScopeProvider.get());
  }

  public static MoogleManager_Factory create(Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<NetworkStateRepository> networkStateRepositoryProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new MoogleManager_Factory(contextProvider, userRepositoryProvider, networkStateRepositoryProvider, coroutineScopeProvider);
  }

  public static MoogleManager newInstance(Context context, UserRepository userRepository,
      NetworkStateRepository networkStateRepository, CoroutineScope coroutineScope) {
    // Static, so a MoogleManager can be built from ready values without any Provider. It adds no
    // null checks, so nulls reach the constructor as given.
    return new MoogleManager(context, userRepository, networkStateRepository, coroutineScope);
  }
}
