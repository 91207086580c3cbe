/*
 * Fills the dependency fields of a CaptiveService instance from twenty-two Dagger providers. The
 * constructor and the static create method only store the providers, and nothing is resolved until
 * injectMembers runs. That method calls get() on every provider once per call and passes each
 * result to a static setter. The first two values go through WifiService_MembersInjector's setters
 * and the other twenty through setters in this class. Each setter writes one field directly, and
 * any of them can be called alone without building an injector.
 */
package jp.lorvizo.townwifi.service.captive;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.LocationAvailabilityRepository;
import jp.lorvizo.townwifi.data.repository.PromotionRepository;
import jp.lorvizo.townwifi.data.repository.WifiAvailabilityRepository;
import jp.lorvizo.townwifi.data.repository.WifiControlRepository;
import jp.lorvizo.townwifi.data.repository.WifiRepository;
import jp.lorvizo.townwifi.domain.manager.RemoteConfigManager;
import jp.lorvizo.townwifi.domain.usecase.GetWifiNetworkFlowUseCase;
import jp.lorvizo.townwifi.domain.usecase.ReceivePromotionUseCase;
import jp.lorvizo.townwifi.domain.usecase.connection.CreateConnectingConnectionUseCase;
import jp.lorvizo.townwifi.domain.usecase.connection.DisconnectConnectionUseCase;
import jp.lorvizo.townwifi.domain.usecase.connection.FillIpToConnectionUseCase;
import jp.lorvizo.townwifi.domain.usecase.connection.FillLocationToConnectionUseCase;
import jp.lorvizo.townwifi.domain.usecase.connection.MakeConnectionConnectedUseCase;
import jp.lorvizo.townwifi.domain.usecase.connection.UpdateConnectedConnectionUseCase;
import jp.lorvizo.townwifi.domain.usecase.user.TrackUserActiveDayUseCase;
import jp.lorvizo.townwifi.domain.usecase.wifi.AddWifiHistoryUseCase;
import jp.lorvizo.townwifi.domain.usecase.wifi.MakeWifiControlConnectableUseCase;
import jp.lorvizo.townwifi.domain.usecase.wifi.SyncWifiControlWithSystemUseCase;
import jp.lorvizo.townwifi.service.WifiService_MembersInjector;

public final class CaptiveService_MembersInjector implements MembersInjector<CaptiveService> {
  /**
   * The value from this provider and from getWifiNetworkFlowUseCaseProvider is handed to
   * WifiService_MembersInjector, not to a setter in this class, so neither field has a matching
   * inject method below.
   */
  private final Provider<WifiAvailabilityRepository> wifiAvailabilityRepositoryProvider;

  private final Provider<GetWifiNetworkFlowUseCase> getWifiNetworkFlowUseCaseProvider;

  private final Provider<PromotionRepository> promotionRepositoryProvider;

  private final Provider<PromotionNotifier> promotionNotifierProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<TrackUserActiveDayUseCase> trackUserActiveDayUseCaseProvider;

  private final Provider<LocationAvailabilityRepository> locationAvailabilityRepositoryProvider;

  private final Provider<WifiControlRepository> wifiControlRepositoryProvider;

  /**
   * Supplies the CaptiveStatusStore. CaptiveStatusStore_Factory.get builds a new store on every
   * call, so if the binding is not scoped each injection gets its own store instead of a shared
   * one.
   */
  private final Provider<CaptiveStatusStore> storeProvider;

  /**
   * Supplies the CaptiveStatusNotifier, which CaptiveStatusNotifier_Factory builds from the
   * Service, the notification settings repository and the remote config manager.
   */
  private final Provider<CaptiveStatusNotifier> notifierProvider;

  private final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<AddWifiHistoryUseCase> addWifiHistoryUseCaseProvider;

  private final Provider<Authenticator> authenticatorProvider;

  private final Provider<ReceivePromotionUseCase> receivePromotionUseCaseProvider;

  private final Provider<SyncWifiControlWithSystemUseCase> syncWifiControlWithSystemUseCaseProvider;

  private final Provider<MakeWifiControlConnectableUseCase> makeWifiControlConnectableUseCaseProvider;

  private final Provider<CreateConnectingConnectionUseCase> createConnectingConnectionUseCaseProvider;

  private final Provider<MakeConnectionConnectedUseCase> makeConnectionConnectedUseCaseProvider;

  private final Provider<UpdateConnectedConnectionUseCase> updateConnectedConnectionUseCaseProvider;

  private final Provider<FillLocationToConnectionUseCase> fillLocationToConnectionUseCaseProvider;

  private final Provider<FillIpToConnectionUseCase> fillIpToConnectionUseCaseProvider;

  private final Provider<DisconnectConnectionUseCase> disconnectConnectionUseCaseProvider;

  /**
   * Stores the providers without calling any of them, so building the injector resolves no
   * dependency. Every parameter has a distinct Provider type, so passing them in the wrong order
   * fails to compile instead of wiring one field to another's value.
   */
  public CaptiveService_MembersInjector(
      Provider<WifiAvailabilityRepository> wifiAvailabilityRepositoryProvider,
      Provider<GetWifiNetworkFlowUseCase> getWifiNetworkFlowUseCaseProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<PromotionNotifier> promotionNotifierProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<TrackUserActiveDayUseCase> trackUserActiveDayUseCaseProvider,
      Provider<LocationAvailabilityRepository> locationAvailabilityRepositoryProvider,
      Provider<WifiControlRepository> wifiControlRepositoryProvider,
      Provider<CaptiveStatusStore> storeProvider,
      Provider<CaptiveStatusNotifier> notifierProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<AddWifiHistoryUseCase> addWifiHistoryUseCaseProvider,
      Provider<Authenticator> authenticatorProvider,
      Provider<ReceivePromotionUseCase> receivePromotionUseCaseProvider,
      Provider<SyncWifiControlWithSystemUseCase> syncWifiControlWithSystemUseCaseProvider,
      Provider<MakeWifiControlConnectableUseCase> makeWifiControlConnectableUseCaseProvider,
      Provider<CreateConnectingConnectionUseCase> createConnectingConnectionUseCaseProvider,
      Provider<MakeConnectionConnectedUseCase> makeConnectionConnectedUseCaseProvider,
      Provider<UpdateConnectedConnectionUseCase> updateConnectedConnectionUseCaseProvider,
      Provider<FillLocationToConnectionUseCase> fillLocationToConnectionUseCaseProvider,
      Provider<FillIpToConnectionUseCase> fillIpToConnectionUseCaseProvider,
      Provider<DisconnectConnectionUseCase> disconnectConnectionUseCaseProvider) {
    // Plain assignments with no null check: a null provider is accepted here and only fails, with
    // a NullPointerException, when injectMembers calls get() on it.
    this.wifiAvailabilityRepositoryProvider = wifiAvailabilityRepositoryProvider;
    this.getWifiNetworkFlowUseCaseProvider = getWifiNetworkFlowUseCaseProvider;
    this.promotionRepositoryProvider = promotionRepositoryProvider;
    this.promotionNotifierProvider = promotionNotifierProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.trackUserActiveDayUseCaseProvider = trackUserActiveDayUseCaseProvider;
    this.locationAvailabilityRepositoryProvider = locationAvailabilityRepositoryProvider;
    this.wifiControlRepositoryProvider = wifiControlRepositoryProvider;
    this.storeProvider = storeProvider;
    this.notifierProvider = notifierProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.addWifiHistoryUseCaseProvider = addWifiHistoryUseCaseProvider;
    this.authenticatorProvider = authenticatorProvider;
    this.receivePromotionUseCaseProvider = receivePromotionUseCaseProvider;
    this.syncWifiControlWithSystemUseCaseProvider = syncWifiControlWithSystemUseCaseProvider;
    this.makeWifiControlConnectableUseCaseProvider = makeWifiControlConnectableUseCaseProvider;
    this.createConnectingConnectionUseCaseProvider = createConnectingConnectionUseCaseProvider;
    this.makeConnectionConnectedUseCaseProvider = makeConnectionConnectedUseCaseProvider;
    this.updateConnectedConnectionUseCaseProvider = updateConnectedConnectionUseCaseProvider;
    this.fillLocationToConnectionUseCaseProvider = fillLocationToConnectionUseCaseProvider;
    this.fillIpToConnectionUseCaseProvider = fillIpToConnectionUseCaseProvider;
    this.disconnectConnectionUseCaseProvider = disconnectConnectionUseCaseProvider;
  }

  /**
   * Static entry point that mirrors the constructor argument for argument. It returns the
   * MembersInjector<CaptiveService> interface, so the caller needs no reference to this concrete
   * class.
   */
  public static MembersInjector<CaptiveService> create(
      Provider<WifiAvailabilityRepository> wifiAvailabilityRepositoryProvider,
      Provider<GetWifiNetworkFlowUseCase> getWifiNetworkFlowUseCaseProvider,
      Provider<PromotionRepository> promotionRepositoryProvider,
      Provider<PromotionNotifier> promotionNotifierProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<TrackUserActiveDayUseCase> trackUserActiveDayUseCaseProvider,
      Provider<LocationAvailabilityRepository> locationAvailabilityRepositoryProvider,
      Provider<WifiControlRepository> wifiControlRepositoryProvider,
      Provider<CaptiveStatusStore> storeProvider,
      Provider<CaptiveStatusNotifier> notifierProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<AddWifiHistoryUseCase> addWifiHistoryUseCaseProvider,
      Provider<Authenticator> authenticatorProvider,
      Provider<ReceivePromotionUseCase> receivePromotionUseCaseProvider,
      Provider<SyncWifiControlWithSystemUseCase> syncWifiControlWithSystemUseCaseProvider,
      Provider<MakeWifiControlConnectableUseCase> makeWifiControlConnectableUseCaseProvider,
      Provider<CreateConnectingConnectionUseCase> createConnectingConnectionUseCaseProvider,
      Provider<MakeConnectionConnectedUseCase> makeConnectionConnectedUseCaseProvider,
      Provider<UpdateConnectedConnectionUseCase> updateConnectedConnectionUseCaseProvider,
      Provider<FillLocationToConnectionUseCase> fillLocationToConnectionUseCaseProvider,
      Provider<FillIpToConnectionUseCase> fillIpToConnectionUseCaseProvider,
      Provider<DisconnectConnectionUseCase> disconnectConnectionUseCaseProvider) {
    // Arguments are passed in the same order as the constructor's parameters. A new dependency
    // needs a field, a constructor parameter, a create parameter, a line in injectMembers and a
    // setter, all kept in this order.
    return new CaptiveService_MembersInjector(wifiAvailabilityRepositoryProvider, getWifiNetworkFlowUseCaseProvider, promotionRepositoryProvider, promotionNotifierProvider, wifiRepositoryProvider, trackUserActiveDayUseCaseProvider, locationAvailabilityRepositoryProvider, wifiControlRepositoryProvider, storeProvider, notifierProvider, remoteConfigManagerProvider, addWifiHistoryUseCaseProvider, authenticatorProvider, receivePromotionUseCaseProvider, syncWifiControlWithSystemUseCaseProvider, makeWifiControlConnectableUseCaseProvider, createConnectingConnectionUseCaseProvider, makeConnectionConnectedUseCaseProvider, updateConnectedConnectionUseCaseProvider, fillLocationToConnectionUseCaseProvider, fillIpToConnectionUseCaseProvider, disconnectConnectionUseCaseProvider);
  }

  /**
   * Fulfils the MembersInjector contract for one instance. Each call asks the providers again, so
   * injecting the same object twice can replace its fields with new instances unless the bindings
   * are scoped.
   */
  @Override
  public void injectMembers(CaptiveService instance) {
    // These two dependencies are set through WifiService_MembersInjector's static setters. The
    // fields they write are never assigned by this class itself.
    WifiService_MembersInjector.injectWifiAvailabilityRepository(instance, wifiAvailabilityRepositoryProvider.get());
    WifiService_MembersInjector.injectGetWifiNetworkFlowUseCase(instance, getWifiNetworkFlowUseCaseProvider.get());
    // From here each line resolves one provider and sets one CaptiveService field. If a get() call
    // throws, the fields set on earlier lines keep their new values and the later fields are left
    // untouched.
    injectPromotionRepository(instance, promotionRepositoryProvider.get());
    injectPromotionNotifier(instance, promotionNotifierProvider.get());
    injectWifiRepository(instance, wifiRepositoryProvider.get());
    injectTrackUserActiveDayUseCase(instance, trackUserActiveDayUseCaseProvider.get());
    injectLocationAvailabilityRepository(instance, locationAvailabilityRepositoryProvider.get());
    injectWifiControlRepository(instance, wifiControlRepositoryProvider.get());
    // The store and notifier come from separate providers, so nothing here makes them refer to
    // each other. Any link between them must come from their own construction.
    injectStore(instance, storeProvider.get());
    injectNotifier(instance, notifierProvider.get());
    injectRemoteConfigManager(instance, remoteConfigManagerProvider.get());
    injectAddWifiHistoryUseCase(instance, addWifiHistoryUseCaseProvider.get());
    // The Authenticator is resolved here like any other dependency, with no check on the value
    // returned.
    injectAuthenticator(instance, authenticatorProvider.get());
    injectReceivePromotionUseCase(instance, receivePromotionUseCaseProvider.get());
    injectSyncWifiControlWithSystemUseCase(instance, syncWifiControlWithSystemUseCaseProvider.get());
    injectMakeWifiControlConnectableUseCase(instance, makeWifiControlConnectableUseCaseProvider.get());
    injectCreateConnectingConnectionUseCase(instance, createConnectingConnectionUseCaseProvider.get());
    injectMakeConnectionConnectedUseCase(instance, makeConnectionConnectedUseCaseProvider.get());
    injectUpdateConnectedConnectionUseCase(instance, updateConnectedConnectionUseCaseProvider.get());
    injectFillLocationToConnectionUseCase(instance, fillLocationToConnectionUseCaseProvider.get());
    injectFillIpToConnectionUseCase(instance, fillIpToConnectionUseCaseProvider.get());
    // Last assignment. After this line every field this injector knows about has been written once
    // in this call.
    injectDisconnectConnectionUseCase(instance, disconnectConnectionUseCaseProvider.get());
  }

  /**
   * Writes straight to the field, so promotionRepository must be visible from this package,
   * meaning not private. There is no null check, and any earlier value is overwritten.
   */
  public static void injectPromotionRepository(CaptiveService instance,
      PromotionRepository promotionRepository) {
    instance.promotionRepository = promotionRepository;
  }

  public static void injectPromotionNotifier(CaptiveService instance,
      PromotionNotifier promotionNotifier) {
    instance.promotionNotifier = promotionNotifier;
  }

  /**
   * Same pattern as the other setters: one unconditional field write and no return value.
   */
  public static void injectWifiRepository(CaptiveService instance, WifiRepository wifiRepository) {
    instance.wifiRepository = wifiRepository;
  }

  public static void injectTrackUserActiveDayUseCase(CaptiveService instance,
      TrackUserActiveDayUseCase trackUserActiveDayUseCase) {
    instance.trackUserActiveDayUseCase = trackUserActiveDayUseCase;
  }

  public static void injectLocationAvailabilityRepository(CaptiveService instance,
      LocationAvailabilityRepository locationAvailabilityRepository) {
    instance.locationAvailabilityRepository = locationAvailabilityRepository;
  }

  public static void injectWifiControlRepository(CaptiveService instance,
      WifiControlRepository wifiControlRepository) {
    instance.wifiControlRepository = wifiControlRepository;
  }

  /**
   * Being static, it sets only the store field and needs neither an injector instance nor a
   * provider, so a caller can set this one field alone.
   */
  public static void injectStore(CaptiveService instance, CaptiveStatusStore store) {
    instance.store = store;
  }

  /**
   * Assigns the notifier as given. Nothing here checks that it belongs to the same service as the
   * store.
   */
  public static void injectNotifier(CaptiveService instance, CaptiveStatusNotifier notifier) {
    instance.notifier = notifier;
  }

  public static void injectRemoteConfigManager(CaptiveService instance,
      RemoteConfigManager remoteConfigManager) {
    instance.remoteConfigManager = remoteConfigManager;
  }

  public static void injectAddWifiHistoryUseCase(CaptiveService instance,
      AddWifiHistoryUseCase addWifiHistoryUseCase) {
    instance.addWifiHistoryUseCase = addWifiHistoryUseCase;
  }

  /**
   * Writes the authenticator field directly and replaces whatever value was there.
   */
  public static void injectAuthenticator(CaptiveService instance, Authenticator authenticator) {
    instance.authenticator = authenticator;
  }

  public static void injectReceivePromotionUseCase(CaptiveService instance,
      ReceivePromotionUseCase receivePromotionUseCase) {
    instance.receivePromotionUseCase = receivePromotionUseCase;
  }

  /**
   * Sets the use case that CaptiveService holds for syncing its Wi-Fi control with the system,
   * with the same direct write as the other setters.
   */
  public static void injectSyncWifiControlWithSystemUseCase(CaptiveService instance,
      SyncWifiControlWithSystemUseCase syncWifiControlWithSystemUseCase) {
    instance.syncWifiControlWithSystemUseCase = syncWifiControlWithSystemUseCase;
  }

  public static void injectMakeWifiControlConnectableUseCase(CaptiveService instance,
      MakeWifiControlConnectableUseCase makeWifiControlConnectableUseCase) {
    instance.makeWifiControlConnectableUseCase = makeWifiControlConnectableUseCase;
  }

  public static void injectCreateConnectingConnectionUseCase(CaptiveService instance,
      CreateConnectingConnectionUseCase createConnectingConnectionUseCase) {
    instance.createConnectingConnectionUseCase = createConnectingConnectionUseCase;
  }

  public static void injectMakeConnectionConnectedUseCase(CaptiveService instance,
      MakeConnectionConnectedUseCase makeConnectionConnectedUseCase) {
    instance.makeConnectionConnectedUseCase = makeConnectionConnectedUseCase;
  }

  public static void injectUpdateConnectedConnectionUseCase(CaptiveService instance,
      UpdateConnectedConnectionUseCase updateConnectedConnectionUseCase) {
    instance.updateConnectedConnectionUseCase = updateConnectedConnectionUseCase;
  }

  public static void injectFillLocationToConnectionUseCase(CaptiveService instance,
      FillLocationToConnectionUseCase fillLocationToConnectionUseCase) {
    instance.fillLocationToConnectionUseCase = fillLocationToConnectionUseCase;
  }

  public static void injectFillIpToConnectionUseCase(CaptiveService instance,
      FillIpToConnectionUseCase fillIpToConnectionUseCase) {
    instance.fillIpToConnectionUseCase = fillIpToConnectionUseCase;
  }

  /**
   * Final setter. Like the others it does not check whether the field already holds a value.
   */
  public static void injectDisconnectConnectionUseCase(CaptiveService instance,
      DisconnectConnectionUseCase disconnectConnectionUseCase) {
    instance.disconnectConnectionUseCase = disconnectConnectionUseCase;
  }
}
