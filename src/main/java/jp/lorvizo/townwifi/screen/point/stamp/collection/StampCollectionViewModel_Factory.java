/*
 * Builds StampCollectionViewModel instances for Dagger from two providers, one for the Application
 * and one for StampCollectionRepository. create only stores the providers and never calls them.
 * Each get() takes a value from both and passes them to newInstance, which is the one place the
 * constructor is called.
 */
package jp.lorvizo.townwifi.screen.point.stamp.collection;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.StampCollectionRepository;

public final class StampCollectionViewModel_Factory implements Factory<StampCollectionViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<StampCollectionRepository> repositoryProvider;

  public StampCollectionViewModel_Factory(Provider<Application> applicationProvider,
      Provider<StampCollectionRepository> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public StampCollectionViewModel get() {
    // Both providers are queried on every call, application first. Whether two calls return view
    // models that share dependencies depends on the providers, not on this factory.
    return newInstance(applicationProvider.get(), repositoryProvider.get());
  }

  public static StampCollectionViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<StampCollectionRepository> repositoryProvider) {
    return new StampCollectionViewModel_Factory(applicationProvider, repositoryProvider);
  }

  public static StampCollectionViewModel newInstance(Application application,
      StampCollectionRepository repository) {
    return new StampCollectionViewModel(application, repository);
  }
}
