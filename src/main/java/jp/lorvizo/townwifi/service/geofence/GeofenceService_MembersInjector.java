/*
 * Sets GeofenceService's locationAvailabilityRepository field from a Provider. injectMembers takes
 * a value from the provider on each call and hands it to the static setter, which assigns the
 * field directly.
 */
package jp.lorvizo.townwifi.service.geofence;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.LocationAvailabilityRepository;

public final class GeofenceService_MembersInjector implements MembersInjector<GeofenceService> {
  private final Provider<LocationAvailabilityRepository> locationAvailabilityRepositoryProvider;

  public GeofenceService_MembersInjector(
      Provider<LocationAvailabilityRepository> locationAvailabilityRepositoryProvider) {
    this.locationAvailabilityRepositoryProvider = locationAvailabilityRepositoryProvider;
  }

  public static MembersInjector<GeofenceService> create(
      Provider<LocationAvailabilityRepository> locationAvailabilityRepositoryProvider) {
    return new GeofenceService_MembersInjector(locationAvailabilityRepositoryProvider);
  }

  @Override
  public void injectMembers(GeofenceService instance) {
    // get() runs on every injection, so each instance receives whatever the provider returns at
    // that moment.
    injectLocationAvailabilityRepository(instance, locationAvailabilityRepositoryProvider.get());
  }

  /**
   * This assigns the field directly, so the field cannot be private and must be visible within
   * this package.
   */
  public static void injectLocationAvailabilityRepository(GeofenceService instance,
      LocationAvailabilityRepository locationAvailabilityRepository) {
    instance.locationAvailabilityRepository = locationAvailabilityRepository;
  }
}
