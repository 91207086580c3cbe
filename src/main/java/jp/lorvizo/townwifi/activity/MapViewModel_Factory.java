/*
 * Builds MapViewModel instances for Dagger. get pulls a MapUseCase, a GetLastLocationUseCase and a
 * LocationAvailabilityRepository from the stored providers and passes them to newInstance, which
 * calls the MapViewModel constructor. create is a static alternative to the constructor.
 */
package jp.lorvizo.townwifi.activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.LocationAvailabilityRepository;
import jp.lorvizo.townwifi.domain.usecase.MapUseCase;
import jp.lorvizo.townwifi.domain.usecase.location.GetLastLocationUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MapViewModel_Factory implements Factory<MapViewModel> {
  // Supplies the first constructor argument; the other two providers supply the second and third.
  private final Provider<MapUseCase> useCaseProvider;

  private final Provider<GetLastLocationUseCase> getLastLocationUseCaseProvider;

  private final Provider<LocationAvailabilityRepository> locationAvailabilityRepositoryProvider;

  public MapViewModel_Factory(Provider<MapUseCase> useCaseProvider,
      Provider<GetLastLocationUseCase> getLastLocationUseCaseProvider,
      Provider<LocationAvailabilityRepository> locationAvailabilityRepositoryProvider) {
    this.useCaseProvider = useCaseProvider;
    this.getLastLocationUseCaseProvider = getLastLocationUseCaseProvider;
    this.locationAvailabilityRepositoryProvider = locationAvailabilityRepositoryProvider;
  }

  @Override
  public MapViewModel get() {
    return newInstance(useCaseProvider.get(), getLastLocationUseCaseProvider.get(), locationAvailabilityRepositoryProvider.get());
  }

  public static MapViewModel_Factory create(Provider<MapUseCase> useCaseProvider,
      Provider<GetLastLocationUseCase> getLastLocationUseCaseProvider,
      Provider<LocationAvailabilityRepository> locationAvailabilityRepositoryProvider) {
    return new MapViewModel_Factory(useCaseProvider, getLastLocationUseCaseProvider, locationAvailabilityRepositoryProvider);
  }

  // Usable without providers when the caller already holds the three dependencies; argument order
  // must match the constructor.
  public static MapViewModel newInstance(MapUseCase useCase,
      GetLastLocationUseCase getLastLocationUseCase,
      LocationAvailabilityRepository locationAvailabilityRepository) {
    return new MapViewModel(useCase, getLastLocationUseCase, locationAvailabilityRepository);
  }
}
