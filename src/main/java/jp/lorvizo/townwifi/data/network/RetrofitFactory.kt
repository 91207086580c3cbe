/*
 * Builds the Retrofit instances for the service API, OAuth and media endpoints. Every client comes
 * from one base OkHttpClient through newBuilder. The init block builds the clients in layers: a
 * general client with optional debug and logging hooks, then an API client that adds version and
 * language interceptors. It also builds one Gson with snake_case names and model type adapters.
 * Each create method then adds only what its endpoint needs: a token adapter, the 204-to-Unit call
 * adapter, its own dispatcher or a scalar converter.
 */
package jp.lorvizo.townwifi.data.network

import android.content.Context

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.hilt.android.qualifiers.ApplicationContext

import io.realm.RealmObject

import java.util.Date
import java.util.concurrent.Executors

import javax.inject.Inject
import javax.inject.Singleton

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.Settings
import jp.lorvizo.townwifi.data.serializer.ActionBonusStatusSerializer
import jp.lorvizo.townwifi.data.serializer.CampaignSerializer
import jp.lorvizo.townwifi.data.serializer.CampaignTrackingSerializer
import jp.lorvizo.townwifi.data.serializer.ConnectionSerializer
import jp.lorvizo.townwifi.data.serializer.CreatedUserDeserializer
import jp.lorvizo.townwifi.data.serializer.DateSerializer
import jp.lorvizo.townwifi.data.serializer.JsonCoder
import jp.lorvizo.townwifi.data.serializer.LocalDateSerializer
import jp.lorvizo.townwifi.data.serializer.LocationHistorySerializer
import jp.lorvizo.townwifi.data.serializer.MissionStatusSerializer
import jp.lorvizo.townwifi.data.serializer.StampCheckInStatusDeserializer
import jp.lorvizo.townwifi.data.serializer.StampSerializer
import jp.lorvizo.townwifi.data.serializer.UserSerializer
import jp.lorvizo.townwifi.data.serializer.VersionSerializer
import jp.lorvizo.townwifi.data.serializer.YearMonthSerializer
import jp.lorvizo.townwifi.extensions.orFalse
import jp.lorvizo.townwifi.model.ActionBonus
import jp.lorvizo.townwifi.model.Campaign
import jp.lorvizo.townwifi.model.Connection
import jp.lorvizo.townwifi.model.CreatedUser
import jp.lorvizo.townwifi.model.LocationHistory
import jp.lorvizo.townwifi.model.Mission
import jp.lorvizo.townwifi.model.Stamp
import jp.lorvizo.townwifi.model.StampCheckInStatus
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.model.Version
import jp.lorvizo.townwifi.model.realm.CampaignTracking
import jp.lorvizo.townwifi.network.AppVersionInterceptor
import jp.lorvizo.townwifi.network.LanguageInterceptor

import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.joda.time.LocalDate
import org.joda.time.YearMonth

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * As a singleton, the init block runs once, so every Retrofit made here shares the same Gson and
 * client chain.
 */
@Singleton
class RetrofitFactory @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * Root client: the others copy its settings through newBuilder and share its connection pool,
     * and also its dispatcher unless they replace it.
     */
    private val baseClient: OkHttpClient = OkHttpClient.Builder().build()
    private val generalClient: OkHttpClient
    private val apiClientWithoutToken: OkHttpClient

    private val gson: Gson

    /**
     * The order matters: apiClientWithoutToken is derived from generalClient, so that client must
     * exist first. Gson must be set before any create method runs, because commonRetrofitBuilder
     * reads it.
     */
    init {
        // With both flags false, the extensions add no interceptor, so this client keeps the base
        // settings.
        generalClient = baseClient.newBuilder()
            .enableDebug(false)
            .enableLogging(false)
            .build()

        // Application interceptors run in the order they are added: the version interceptor first,
        // then the language interceptor with the api_language string resource.
        apiClientWithoutToken = generalClient.newBuilder()
            .addInterceptor(AppVersionInterceptor())
            .addInterceptor(LanguageInterceptor(context.getString(R.string.api_language)))
            .build()

        // The naming policy maps a field such as createdAt to created_at in both directions.
        gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .setExclusionStrategies(object : ExclusionStrategy {
                override fun shouldSkipField(f: FieldAttributes?): Boolean = false
                // Only the RealmObject class itself is skipped. Subclasses compare unequal and are
                // kept, and a null class falls back to false through orFalse.
                override fun shouldSkipClass(clazz: Class<*>?): Boolean =
                    clazz?.let { it == RealmObject::class.java }.orFalse()
            })
            .registerTypeAdapter(Date::class.java, DateSerializer())
            .registerTypeAdapter(LocalDate::class.java, LocalDateSerializer())
            .registerTypeAdapter(YearMonth::class.java, YearMonthSerializer())
            .registerTypeAdapter(Version::class.java, VersionSerializer)
            .registerTypeAdapter(CreatedUser::class.java, CreatedUserDeserializer())
            .registerTypeAdapter(Connection::class.java, ConnectionSerializer)
            .registerTypeAdapter(Campaign::class.java, CampaignSerializer())
            .registerTypeAdapter(CampaignTracking::class.java, CampaignTrackingSerializer())
            .registerTypeAdapter(User::class.java, UserSerializer(UserSerializer.Usage.API))
            .registerTypeAdapter(LocationHistory::class.java, LocationHistorySerializer)
            .registerTypeAdapter(Stamp::class.java, StampSerializer(JsonCoder.NamingPolicy.SnakeCase))
            .registerTypeAdapter(Mission.Status::class.java, MissionStatusSerializer())
            .registerTypeAdapter(StampCheckInStatus::class.java, StampCheckInStatusDeserializer)
            .registerTypeAdapter(ActionBonus.Status::class.java, ActionBonusStatusSerializer)
            .serializeNulls()
            .create()
    }

    /**
     * The client has no token handling, and endpoints declared as Call<Unit> get a Unit body when
     * the server answers 204.
     */
    fun createOpenApiRetrofit(): Retrofit = commonRetrofitBuilder()
        .client(apiClientWithoutToken)
        .addCallAdapterFactory(NoContentCallAdapterFactory)
        .baseUrl(Settings.service.url)
        .build()

    /**
     * newBuilder keeps the open Retrofit's converter, call adapter and base URL and swaps only the
     * client. The token adapter serves as an interceptor on every request and as the authenticator
     * OkHttp consults on a 401.
     */
    fun createSecureApiRetrofit(apiTokenAdapter: ApiTokenAdapter): Retrofit = createOpenApiRetrofit()
        .newBuilder()
        .client(
            apiClientWithoutToken
                .newBuilder()
                .addInterceptor(apiTokenAdapter)
                .authenticator(apiTokenAdapter)
                .build()
        )
        .build()

    /**
     * Returns a separate Retrofit with the same configuration as the secure one, since nothing is
     * changed before build.
     */
    fun createPointApiRetrofit(apiTokenAdapter: ApiTokenAdapter): Retrofit = createSecureApiRetrofit(apiTokenAdapter)
        .newBuilder()
        .build()

    /**
     * This client is built on generalClient, so it lacks the version and language interceptors and
     * the 204 adapter. Its own cached-pool dispatcher keeps its calls off the shared dispatcher's
     * queue.
     */
    fun createOAuthRetrofit(): Retrofit = commonRetrofitBuilder()
        .client(
            generalClient
                .newBuilder()
                .dispatcher(Dispatcher(Executors.newCachedThreadPool()))
                .build()
        )
        .baseUrl(Settings.service.url)
        .build()

    /**
     * There is no Gson here: the scalars converter handles bodies as strings and primitives. The
     * user-agent hook is a network interceptor, so it sees the request as sent on the wire.
     * Logging would use HEADERS level, but it is disabled here.
     */
    fun createMediaRetrofit(): Retrofit = Retrofit.Builder()
        .addConverterFactory(ScalarsConverterFactory.create())
        .client(
            baseClient
                .newBuilder()
                .addNetworkInterceptor(MediaUserAgentInterceptor())
                .enableLogging(false, HttpLoggingInterceptor.Level.HEADERS)
                .enableDebug(false)
                .build()
        )
        .baseUrl(Settings.service.mediaUrl)
        .build()

    private fun commonRetrofitBuilder(): Retrofit.Builder = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))

    /**
     * Returns the same builder so calls can chain. When disabled, it leaves the builder unchanged,
     * and the level defaults to BODY.
     */
    private fun OkHttpClient.Builder.enableLogging(
        isEnabled: Boolean,
        level: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY
    ): OkHttpClient.Builder {
        if (isEnabled) {
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = level
            addNetworkInterceptor(interceptor)
        }

        return this
    }

    private fun OkHttpClient.Builder.enableDebug(isEnabled: Boolean): OkHttpClient.Builder {

        if (isEnabled) {
            addNetworkInterceptor(StethoInterceptor())
        }

        return this
    }

    companion object {
        /**
         * The pattern has a literal T between date and time, milliseconds after the seconds, and a
         * zone offset suffix.
         */
        const val API_DATE_FORMAT_STRING = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
    }
}
