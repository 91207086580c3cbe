/*
 * Gives code that Hilt does not inject, test sources among it, access to the app-wide graph
 * through one interface. Hilt generates an implementation of each property on the singleton
 * component, so a read returns the same object an injected constructor would get. Adding a
 * dependency here means only declaring another property. Reach it through from with any Context.
 */
package jp.lorvizo.townwifi.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import jp.lorvizo.townwifi.data.repository.ConnectionRepository
import jp.lorvizo.townwifi.data.repository.MapRepository
import jp.lorvizo.townwifi.data.repository.ReferralRepository
import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.data.repository.UserRepository
import jp.lorvizo.townwifi.data.repository.WifiSettingsRepository
import jp.lorvizo.townwifi.domain.manager.ad.AdManager
import jp.lorvizo.townwifi.domain.usecase.AcquireLaunchPointUseCase
import jp.lorvizo.townwifi.domain.usecase.CollectOnboardingPagesUseCase
import jp.lorvizo.townwifi.domain.usecase.GetVisibleTotalPointsFlowUseCase
import jp.lorvizo.townwifi.domain.usecase.badge.GetMissionBadgeValueFlowUseCase
import jp.lorvizo.townwifi.domain.usecase.connection.SyncConnectionUseCase
import jp.lorvizo.townwifi.domain.usecase.location.GetLocationFlowUseCase
import jp.lorvizo.townwifi.domain.usecase.location.GetOrCreateLocationHistoryUseCase
import jp.lorvizo.townwifi.domain.usecase.location.RequestLocationUseCase
import jp.lorvizo.townwifi.domain.usecase.location.SyncLocationHistoriesUseCase
import jp.lorvizo.townwifi.domain.usecase.referral.AcquireReferralDestinationUseCase
import jp.lorvizo.townwifi.domain.usecase.traffic.GetLastMonthSavedTrafficUseCase
import jp.lorvizo.townwifi.domain.usecase.traffic.SummarizeSavedTrafficUseCase
import jp.lorvizo.townwifi.domain.usecase.user.RegisterUserUseCase
import jp.lorvizo.townwifi.util.ImageDownloader

@EntryPoint
@InstallIn(SingletonComponent::class)
interface SingletonEntryPoint {
    // 取得したいSingletonな依存関係をすべてここに登録します
    val imageDownloader: ImageDownloader
    val wifiSettingsRepository: WifiSettingsRepository
    val mapRepository: MapRepository
    val getLocationFlowUseCase: GetLocationFlowUseCase
    val stampRepository: StampRepository
    val adManager: AdManager
    val getOrCreateLocationHistoryUseCase: GetOrCreateLocationHistoryUseCase
    val userRepository: UserRepository

    // The use cases the tests take from the graph (test sources are not processed by Hilt, so they
    // can't declare an entry point of their own).
    val registerUserUseCase: RegisterUserUseCase
    /**
     * Each property is resolved when it is read, so a test must read it only after Hilt has built
     * the application's component.
     */
    val acquireLaunchPointUseCase: AcquireLaunchPointUseCase
    val getVisibleTotalPointsFlowUseCase: GetVisibleTotalPointsFlowUseCase
    val getMissionBadgeValueFlowUseCase: GetMissionBadgeValueFlowUseCase
    val referralRepository: ReferralRepository
    val acquireReferralDestinationUseCase: AcquireReferralDestinationUseCase
    val connectionRepository: ConnectionRepository
    val syncConnectionUseCase: SyncConnectionUseCase
    val getLastMonthSavedTrafficUseCase: GetLastMonthSavedTrafficUseCase
    val summarizeSavedTrafficUseCase: SummarizeSavedTrafficUseCase
    val collectOnboardingPagesUseCase: CollectOnboardingPagesUseCase
    val requestLocationUseCase: RequestLocationUseCase
    val syncLocationHistoriesUseCase: SyncLocationHistoriesUseCase

    /**
     * Lives in the companion so that callers write SingletonEntryPoint.from(context) without
     * needing an instance.
     */
    companion object {
        // Applicationのcontextから取得するための便利関数
        fun from(context: Context): SingletonEntryPoint {
            // fromApplication takes the application from the given Context, so an Activity or
            // Service context works as well; it throws if the application is not Hilt-generated.
            return EntryPointAccessors.fromApplication(context, SingletonEntryPoint::class.java)
        }
    }
}
