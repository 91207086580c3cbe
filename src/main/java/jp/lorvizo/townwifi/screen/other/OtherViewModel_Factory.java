/*
 * Builds OtherViewModel instances from three dependency providers: the constructor or create()
 * stores the providers, and each get() pulls one value from every provider and passes them to
 * newInstance, which calls the view model constructor. Apart from the stored providers, no state
 * is kept between calls, so every get() yields a separate view model.
 */
package jp.lorvizo.townwifi.screen.other;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.TransferRepository;
import jp.lorvizo.townwifi.domain.usecase.badge.GetMessageBadgeValueFlowUseCase;
import jp.lorvizo.townwifi.domain.usecase.badge.GetPointStampCollectionBadgeValueFlowUseCase;

public final class OtherViewModel_Factory implements Factory<OtherViewModel> {
  private final Provider<GetMessageBadgeValueFlowUseCase> getMessageBadgeValueFlowUseCaseProvider;

  private final Provider<GetPointStampCollectionBadgeValueFlowUseCase> getPointStampCollectionBadgeValueFlowUseCaseProvider;

  private final Provider<TransferRepository> transferRepositoryProvider;

  public OtherViewModel_Factory(
      Provider<GetMessageBadgeValueFlowUseCase> getMessageBadgeValueFlowUseCaseProvider,
      Provider<GetPointStampCollectionBadgeValueFlowUseCase> getPointStampCollectionBadgeValueFlowUseCaseProvider,
      Provider<TransferRepository> transferRepositoryProvider) {
    this.getMessageBadgeValueFlowUseCaseProvider = getMessageBadgeValueFlowUseCaseProvider;
    this.getPointStampCollectionBadgeValueFlowUseCaseProvider = getPointStampCollectionBadgeValueFlowUseCaseProvider;
    this.transferRepositoryProvider = transferRepositoryProvider;
  }

  @Override
  public OtherViewModel get() {
    // Arguments are fetched left to right, in the same order as the OtherViewModel constructor
    // parameters. Whether repeated calls receive the same use case or repository objects depends
    // on how each provider is scoped, not on this class.
    return newInstance(getMessageBadgeValueFlowUseCaseProvider.get(), getPointStampCollectionBadgeValueFlowUseCaseProvider.get(), transferRepositoryProvider.get());
  }

  public static OtherViewModel_Factory create(
      Provider<GetMessageBadgeValueFlowUseCase> getMessageBadgeValueFlowUseCaseProvider,
      Provider<GetPointStampCollectionBadgeValueFlowUseCase> getPointStampCollectionBadgeValueFlowUseCaseProvider,
      Provider<TransferRepository> transferRepositoryProvider) {
    return new OtherViewModel_Factory(getMessageBadgeValueFlowUseCaseProvider, getPointStampCollectionBadgeValueFlowUseCaseProvider, transferRepositoryProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold the three dependencies.
   */
  public static OtherViewModel newInstance(
      GetMessageBadgeValueFlowUseCase getMessageBadgeValueFlowUseCase,
      GetPointStampCollectionBadgeValueFlowUseCase getPointStampCollectionBadgeValueFlowUseCase,
      TransferRepository transferRepository) {
    return new OtherViewModel(getMessageBadgeValueFlowUseCase, getPointStampCollectionBadgeValueFlowUseCase, transferRepository);
  }
}
