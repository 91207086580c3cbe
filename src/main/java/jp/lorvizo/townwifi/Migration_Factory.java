/*
 * Builds Migration objects for Dagger injection. The factory holds providers for a
 * ConnectionRepository, a LocationHistoryRepository and an AppDatabase. Each get() call asks every
 * provider for a value and passes all three to the Migration constructor through newInstance.
 * create wraps the providers in a new factory, and newInstance lets callers pass ready-made
 * dependencies.
 */
package jp.lorvizo.townwifi;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.ConnectionRepository;
import jp.lorvizo.townwifi.data.repository.LocationHistoryRepository;
import jp.lorvizo.townwifi.data.room.AppDatabase;

public final class Migration_Factory implements Factory<Migration> {
  private final Provider<ConnectionRepository> connectionRepositoryProvider;

  private final Provider<LocationHistoryRepository> locationHistoryRepositoryProvider;

  private final Provider<AppDatabase> databaseProvider;

  public Migration_Factory(Provider<ConnectionRepository> connectionRepositoryProvider,
      Provider<LocationHistoryRepository> locationHistoryRepositoryProvider,
      Provider<AppDatabase> databaseProvider) {
    this.connectionRepositoryProvider = connectionRepositoryProvider;
    this.locationHistoryRepositoryProvider = locationHistoryRepositoryProvider;
    this.databaseProvider = databaseProvider;
  }

  /**
   * Queries the providers in constructor-argument order on every call, and each call constructs a
   * new Migration.
   */
  @Override
  public Migration get() {
    return newInstance(connectionRepositoryProvider.get(), locationHistoryRepositoryProvider.get(), databaseProvider.get());
  }

  public static Migration_Factory create(
      Provider<ConnectionRepository> connectionRepositoryProvider,
      Provider<LocationHistoryRepository> locationHistoryRepositoryProvider,
      Provider<AppDatabase> databaseProvider) {
    return new Migration_Factory(connectionRepositoryProvider, locationHistoryRepositoryProvider, databaseProvider);
  }

  /**
   * Bypasses the providers entirely; the caller supplies all three dependencies directly.
   */
  public static Migration newInstance(ConnectionRepository connectionRepository,
      LocationHistoryRepository locationHistoryRepository, AppDatabase database) {
    return new Migration(connectionRepository, locationHistoryRepository, database);
  }
}
