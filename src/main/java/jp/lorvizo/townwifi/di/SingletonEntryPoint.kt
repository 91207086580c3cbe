package jp.lorvizo.townwifi.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import jp.lorvizo.townwifi.data.repository.MapRepository
import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.data.repository.UserRepository
import jp.lorvizo.townwifi.data.repository.WifiSettingsRepository
import jp.lorvizo.townwifi.domain.manager.ad.AdManager
import jp.lorvizo.townwifi.domain.usecase.location.GetLocationFlowUseCase
import jp.lorvizo.townwifi.domain.usecase.location.GetOrCreateLocationHistoryUseCase
import jp.lorvizo.townwifi.util.ImageDownloader

/**
 * For code Hilt cannot inject into. Each property needs a SingletonComponent binding, or the build
 * fails.
 */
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

    companion object {
        // Applicationのcontextから取得するための便利関数
        fun from(context: Context): SingletonEntryPoint {
            // fromApplication takes the application from whatever context is passed, so an
            // activity or service context works too.
            return EntryPointAccessors.fromApplication(context, SingletonEntryPoint::class.java)
        }
    }
}
