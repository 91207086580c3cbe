/*
 * Wires the app-wide Hilt graph: interface types are bound to their implementations, one Room
 * database hands out DAOs, and a RetrofitFactory builds five differently configured Retrofit
 * clients that each back a set of webservice interfaces. Qualifier annotations keep the five
 * Retrofit bindings apart, since they share one type. Singleton providers build each client and
 * webservice once per process, so every consumer of a webservice shares its client. The DAO and
 * Geocoder providers are unscoped and run again for each injection.
 */
package jp.lorvizo.townwifi.di

import android.content.Context
import android.location.Geocoder
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.Locale
import javax.inject.Singleton
import jp.lorvizo.townwifi.data.network.ApiTokenAdapter
import jp.lorvizo.townwifi.data.network.RetrofitFactory
import jp.lorvizo.townwifi.data.network.webservice.AeonMobileWebservice
import jp.lorvizo.townwifi.data.network.webservice.ApplicationWebservice
import jp.lorvizo.townwifi.data.network.webservice.CampaignWebservice
import jp.lorvizo.townwifi.data.network.webservice.ConnectionWebservice
import jp.lorvizo.townwifi.data.network.webservice.InformationWebservice
import jp.lorvizo.townwifi.data.network.webservice.LocationHistoryWebservice
import jp.lorvizo.townwifi.data.network.webservice.MediaWebservice
import jp.lorvizo.townwifi.data.network.webservice.MineoWebservice
import jp.lorvizo.townwifi.data.network.webservice.OAuthWebservice
import jp.lorvizo.townwifi.data.network.webservice.OpenApiWebservice
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.network.webservice.TagWebservice
import jp.lorvizo.townwifi.data.network.webservice.TrafficWebservice
import jp.lorvizo.townwifi.data.network.webservice.TransferWebservice
import jp.lorvizo.townwifi.data.network.webservice.UserWebservice
import jp.lorvizo.townwifi.data.network.webservice.WifiWebservice
import jp.lorvizo.townwifi.data.repository.MapRepository
import jp.lorvizo.townwifi.data.repository.MapRepositoryImpl
import jp.lorvizo.townwifi.data.repository.TagRepository
import jp.lorvizo.townwifi.data.repository.TagRepositoryImpl
import jp.lorvizo.townwifi.data.repository.WifiSettingsRepository
import jp.lorvizo.townwifi.data.repository.WifiSettingsRepositoryImpl
import jp.lorvizo.townwifi.data.room.AdEventDao
import jp.lorvizo.townwifi.data.room.AppDatabase
import jp.lorvizo.townwifi.data.room.ConnectionDao
import jp.lorvizo.townwifi.data.room.LocationHistoryDao
import jp.lorvizo.townwifi.domain.usecase.MapUseCase
import jp.lorvizo.townwifi.domain.usecase.MapUseCaseImpl
import jp.lorvizo.townwifi.domain.usecase.TagUseCase
import jp.lorvizo.townwifi.domain.usecase.TagUseCaseImpl
import kotlinx.coroutines.CoroutineScope
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class AppModule {
    @Binds
    abstract fun bindMapRepository(repository: MapRepositoryImpl): MapRepository

    @Binds
    abstract fun bindTagRepository(repository: TagRepositoryImpl): TagRepository

    @Binds
    abstract fun bindMapUseCase(useCase: MapUseCaseImpl): MapUseCase

    @Binds
    abstract fun bindTagUseCase(useCase: TagUseCaseImpl): TagUseCase

    /**
     * Any request for a plain CoroutineScope is met by the process lifecycle scope from
     * provideLifecycleCoroutineScope, so work launched through it is not cancelled when an
     * activity or view model goes away.
     */
    @Binds
    abstract fun bindCoroutineScope(coroutineScope: LifecycleCoroutineScope): CoroutineScope

    @Binds
    abstract fun bindWifiSettingsRepository(
        repository: WifiSettingsRepositoryImpl
    ): WifiSettingsRepository

    companion object {
        /**
         * The process lifecycle never reaches DESTROYED, so this scope stays active for the whole
         * process; its coroutines run on the main dispatcher unless they switch.
         */
        @Provides
        @Singleton
        fun provideLifecycleCoroutineScope(): LifecycleCoroutineScope {
            return ProcessLifecycleOwner.get().lifecycleScope
        }

        /**
         * Singleton so the whole app opens one database; the DAO providers below all draw from
         * this instance.
         */
        @Provides
        @Singleton
        fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase {
            return AppDatabase.create(context)
        }

        /**
         * Unscoped: each injection calls connectionDao() again on the shared database, so whether
         * callers share one DAO object depends on AppDatabase.
         */
        @Provides
        fun provideConnectionDao(database: AppDatabase): ConnectionDao {
            return database.connectionDao()
        }

        @Provides
        fun provideLocationHistoryDao(database: AppDatabase): LocationHistoryDao {
            return database.locationHistoryDao()
        }

        @Provides
        fun provideAdEventDao(database: AppDatabase): AdEventDao {
            return database.adEventDao()
        }

        /**
         * The five Retrofit bindings share the type Retrofit, so each needs its own qualifier, or
         * Dagger would reject the graph as a duplicate binding. This open API client is built
         * without ApiTokenAdapter.
         */
        @Provides
        @Singleton
        @OpenApiRetrofit
        fun provideOpenApiRetrofit(factory: RetrofitFactory): Retrofit {
            return factory.createOpenApiRetrofit()
        }

        /**
         * Takes ApiTokenAdapter, unlike the open, OAuth and media clients; UserWebservice,
         * TagWebservice, WifiWebservice and six other webservices are created from it.
         */
        @Provides
        @Singleton
        @SecureApiRetrofit
        fun provideSecureApiRetrofit(
            factory: RetrofitFactory,
            apiTokenAdapter: ApiTokenAdapter,
        ): Retrofit {
            return factory.createSecureApiRetrofit(apiTokenAdapter)
        }

        /**
         * Also takes ApiTokenAdapter, yet is a client separate from the secure one; only
         * PointWebservice uses it.
         */
        @Provides
        @Singleton
        @PointApiRetrofit
        fun providePointApiRetrofit(
            factory: RetrofitFactory,
            apiTokenAdapter: ApiTokenAdapter,
        ): Retrofit {
            return factory.createPointApiRetrofit(apiTokenAdapter)
        }

        /**
         * Only OAuthWebservice uses this client.
         */
        @Provides
        @Singleton
        @OAuthRetrofit
        fun provideOAuthRetrofit(factory: RetrofitFactory): Retrofit {
            return factory.createOAuthRetrofit()
        }

        /**
         * Only MediaWebservice uses this client.
         */
        @Provides
        @Singleton
        @MediaRetrofit
        fun provideMediaRetrofit(factory: RetrofitFactory): Retrofit {
            return factory.createMediaRetrofit()
        }

        /**
         * Unscoped, so each injection gets a new Geocoder; Locale.JAPAN makes address results come
         * back in Japanese whatever the device locale.
         */
        @Provides
        fun provideGeocoder(@ApplicationContext context: Context): Geocoder {
            return Geocoder(context, Locale.JAPAN)
        }

        @Provides
        @Singleton
        fun provideOAuthWebservice(@OAuthRetrofit retrofit: Retrofit): OAuthWebservice {
            return retrofit.create(OAuthWebservice::class.java)
        }

        @Provides
        @Singleton
        fun provideApplicationWebservice(@OpenApiRetrofit retrofit: Retrofit): ApplicationWebservice {
            return retrofit.create(ApplicationWebservice::class.java)
        }

        @Provides
        @Singleton
        fun provideUserWebservice(@SecureApiRetrofit retrofit: Retrofit): UserWebservice {
            return retrofit.create(UserWebservice::class.java)
        }

        @Provides
        @Singleton
        fun provideTagWebservice(@SecureApiRetrofit retrofit: Retrofit): TagWebservice {
            return retrofit.create(TagWebservice::class.java)
        }

        @Provides
        @Singleton
        fun provideWifiWebservice(@SecureApiRetrofit retrofit: Retrofit): WifiWebservice {
            return retrofit.create(WifiWebservice::class.java)
        }

        /**
         * The method name differs from the type it returns; Dagger goes by the return type, so
         * this is the InformationWebservice binding, on the open API client.
         */
        @Provides
        @Singleton
        fun provideMessageWebservice(@OpenApiRetrofit retrofit: Retrofit): InformationWebservice {
            return retrofit.create(InformationWebservice::class.java)
        }

        @Provides
        @Singleton
        fun provideCampaignWebservice(@OpenApiRetrofit retrofit: Retrofit): CampaignWebservice {
            return retrofit.create(CampaignWebservice::class.java)
        }

        @Provides
        @Singleton
        fun provideLocationHistoryWebservice(
            @SecureApiRetrofit retrofit: Retrofit
        ): LocationHistoryWebservice {
            return retrofit.create(LocationHistoryWebservice::class.java)
        }

        @Provides
        @Singleton
        fun provideConnectionWebservice(
            @SecureApiRetrofit retrofit: Retrofit
        ): ConnectionWebservice {
            return retrofit.create(ConnectionWebservice::class.java)
        }

        @Provides
        @Singleton
        fun provideTrafficWebservice(@SecureApiRetrofit retrofit: Retrofit): TrafficWebservice {
            return retrofit.create(TrafficWebservice::class.java)
        }

        /**
         * The only consumer of the point client.
         */
        @Provides
        @Singleton
        fun providePointWebservice(@PointApiRetrofit retrofit: Retrofit): PointWebservice {
            return retrofit.create(PointWebservice::class.java)
        }

        @Provides
        @Singleton
        fun provideTransferWebservice(
            @SecureApiRetrofit retrofit: Retrofit
        ): TransferWebservice {
            return retrofit.create(TransferWebservice::class.java)
        }

        @Provides
        @Singleton
        fun provideMediaWebservice(@MediaRetrofit retrofit: Retrofit): MediaWebservice {
            return retrofit.create(MediaWebservice::class.java)
        }

        @Provides
        @Singleton
        fun provideOpenApiWebservice(
            @OpenApiRetrofit retrofit: Retrofit
        ): OpenApiWebservice {
            return retrofit.create(OpenApiWebservice::class.java)
        }

        @Provides
        @Singleton
        fun provideMineoWebservice(@SecureApiRetrofit retrofit: Retrofit): MineoWebservice {
            return retrofit.create(MineoWebservice::class.java)
        }

        @Provides
        @Singleton
        fun provideAeonMobileWebservice(@SecureApiRetrofit retrofit: Retrofit): AeonMobileWebservice {
            return retrofit.create(AeonMobileWebservice::class.java)
        }
    }
}
