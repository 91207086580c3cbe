/*
 * Builds a MissionViewModel for Dagger from four providers: the Application, the mission
 * repository, the stamp repository and the point earn repository. The constructor only stores the
 * providers. get reads one value from each in that fixed order and passes them to newInstance,
 * which calls the view model constructor. create is the static way to wrap a set of providers, and
 * newInstance builds a view model from dependencies already in hand.
 */
package jp.lorvizo.townwifi.screen.mission;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.MissionRepository;
import jp.lorvizo.townwifi.data.repository.PointEarnRepository;
import jp.lorvizo.townwifi.data.repository.StampRepository;

public final class MissionViewModel_Factory implements Factory<MissionViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<MissionRepository> repositoryProvider;

  private final Provider<StampRepository> stampRepositoryProvider;

  private final Provider<PointEarnRepository> pointEarnRepositoryProvider;

  public MissionViewModel_Factory(Provider<Application> applicationProvider,
      Provider<MissionRepository> repositoryProvider,
      Provider<StampRepository> stampRepositoryProvider,
      Provider<PointEarnRepository> pointEarnRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
    this.stampRepositoryProvider = stampRepositoryProvider;
    this.pointEarnRepositoryProvider = pointEarnRepositoryProvider;
  }

  @Override
  public MissionViewModel get() {
    // Argument order must match the MissionViewModel constructor. The three repository parameters
    // have distinct types, so a swap would fail to compile rather than pass the wrong object, and
    // each call builds a new view model.
    return newInstance(applicationProvider.get(), repositoryProvider.get(), stampRepositoryProvider.get(), pointEarnRepositoryProvider.get());
  }

  public static MissionViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<MissionRepository> repositoryProvider,
      Provider<StampRepository> stampRepositoryProvider,
      Provider<PointEarnRepository> pointEarnRepositoryProvider) {
    return new MissionViewModel_Factory(applicationProvider, repositoryProvider, stampRepositoryProvider, pointEarnRepositoryProvider);
  }

  public static MissionViewModel newInstance(Application application,
      MissionRepository repository, StampRepository stampRepository,
      PointEarnRepository pointEarnRepository) {
    return new MissionViewModel(application, repository, stampRepository, pointEarnRepository);
  }
}
