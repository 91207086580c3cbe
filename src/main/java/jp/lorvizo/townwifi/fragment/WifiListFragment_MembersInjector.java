/*
 * Fills the tagUseCase and requestLocationUseCase fields of an existing WifiListFragment. create()
 * stores one provider per field, and injectMembers pulls a value from each provider and assigns it
 * through the static per-field helpers.
 */
package jp.lorvizo.townwifi.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.lorvizo.townwifi.domain.usecase.TagUseCase;
import jp.lorvizo.townwifi.domain.usecase.location.RequestLocationUseCase;

public final class WifiListFragment_MembersInjector implements MembersInjector<WifiListFragment> {
  private final Provider<TagUseCase> tagUseCaseProvider;

  private final Provider<RequestLocationUseCase> requestLocationUseCaseProvider;

  public WifiListFragment_MembersInjector(Provider<TagUseCase> tagUseCaseProvider,
      Provider<RequestLocationUseCase> requestLocationUseCaseProvider) {
    this.tagUseCaseProvider = tagUseCaseProvider;
    this.requestLocationUseCaseProvider = requestLocationUseCaseProvider;
  }

  public static MembersInjector<WifiListFragment> create(
      Provider<TagUseCase> tagUseCaseProvider,
      Provider<RequestLocationUseCase> requestLocationUseCaseProvider) {
    return new WifiListFragment_MembersInjector(tagUseCaseProvider, requestLocationUseCaseProvider);
  }

  @Override
  public void injectMembers(WifiListFragment instance) {
    // The tag use case is set before the location use case, and each assignment overwrites any
    // value already in the fragment, so calling injectMembers twice replaces both fields.
    injectTagUseCase(instance, tagUseCaseProvider.get());
    injectRequestLocationUseCase(instance, requestLocationUseCaseProvider.get());
  }

  /**
   * This writes the field directly, so tagUseCase must not be private, because this class reaches
   * it from the same package.
   */
  public static void injectTagUseCase(WifiListFragment instance, TagUseCase tagUseCase) {
    instance.tagUseCase = tagUseCase;
  }

  public static void injectRequestLocationUseCase(WifiListFragment instance,
      RequestLocationUseCase requestLocationUseCase) {
    instance.requestLocationUseCase = requestLocationUseCase;
  }
}
