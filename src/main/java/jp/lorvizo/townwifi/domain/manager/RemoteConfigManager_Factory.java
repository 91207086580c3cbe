/*
 * Supplies RemoteConfigManager objects whose only dependency is an Android Context, taken from the
 * stored provider when get() runs.
 */
package jp.lorvizo.townwifi.domain.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteConfigManager_Factory implements Factory<RemoteConfigManager> {
  private final Provider<Context> contextProvider;

  public RemoteConfigManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RemoteConfigManager get() {
    return newInstance(contextProvider.get());
  }

  public static RemoteConfigManager_Factory create(Provider<Context> contextProvider) {
    return new RemoteConfigManager_Factory(contextProvider);
  }

  public static RemoteConfigManager newInstance(Context context) {
    // Each call yields a new RemoteConfigManager, and the context is not checked for null before
    // it reaches the constructor.
    return new RemoteConfigManager(context);
  }
}
