/*
 * Builds the app's shared Gson and four Retrofit instances, which cannot be used until init has
 * run. init stacks OkHttp clients in layers: a base client, an OAuth client with optional Stetho
 * and logging, an API client that adds app-version and language interceptors, and an authenticated
 * client that adds AuthInterceptor and TownWifiAuthenticator. When an authenticated call is
 * challenged, the authenticator refreshes the token synchronously. It then replays the request
 * once with a new bearer header and gives up if the replay fails again.
 */
package jp.lorvizo.townwifi.network

import android.content.Context

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.util.Date

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.Settings
import jp.lorvizo.townwifi.extensions.retry
import jp.lorvizo.townwifi.model.Campaign
import jp.lorvizo.townwifi.model.CampaignTracking
import jp.lorvizo.townwifi.model.Connection
import jp.lorvizo.townwifi.model.LocationHistory
import jp.lorvizo.townwifi.model.OAuth
import jp.lorvizo.townwifi.model.ServerSettings
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.serializer.CampaignSerializer
import jp.lorvizo.townwifi.serializer.CampaignTrackingSerializer
import jp.lorvizo.townwifi.data.serializer.ConnectionSerializer
import jp.lorvizo.townwifi.serializer.DateSerializer
import jp.lorvizo.townwifi.data.serializer.LocationHistorySerializer
import jp.lorvizo.townwifi.serializer.ServerSettingsSerializer
import jp.lorvizo.townwifi.data.serializer.UserSerializer
import jp.lorvizo.townwifi.util.Prefs

import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.logging.HttpLoggingInterceptor

import io.realm.RealmObject

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

import timber.log.Timber

object RetrofitHelper {

    /**
     * Each holder is lateinit with a private setter, so only init assigns it, and reading one
     * before init throws UninitializedPropertyAccessException.
     */
    lateinit var api: Retrofit
        private set
    lateinit var apiWithoutToken: Retrofit
        private set
    lateinit var media: Retrofit
        private set
    lateinit var oauth: Retrofit
        private set

    /**
     * Must be assigned before commonRetrofitBuilder runs, because its converter factory captures
     * this instance.
     */
    private lateinit var gson: Gson
    const val API_DATE_FORMAT_STRING = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"

    /**
     * 初期化
     */
    fun init(context: Context) {
        // GSONを作成
        gson = createGson(context)

        // Clients derived with newBuilder share this client's connection pool and dispatcher while
        // adding their own interceptors. The media client also starts from here, so it gets only
        // logging at HEADERS level and Stetho, and it decodes with the scalars converter instead
        // of Gson.
        val baseClient = OkHttpClient.Builder().build()

        // OAuth用HTTPクライアントを作成
        val clientOauth = baseClient.newBuilder()
                .enableDebug(Settings.service.api.debug)
                .enableLogging(Settings.service.api.log)
                .build()
        // API用HTTPクライアントを作成
        val clientApi = clientOauth.newBuilder()
                .addInterceptor(AppVersionInterceptor())
                .addInterceptor(LanguageInterceptor(context.getString(R.string.api_language)))
                .build()

        // Retrofitインスタンス作成
        // APIアクセス用のRetrofitを作成
        apiWithoutToken = commonRetrofitBuilder()
                .client(clientApi)
                .baseUrl(Settings.service.url)
                .build()

        // newBuilder keeps the Gson converter, RxJava2 adapter and base URL and swaps only the
        // client, which extends clientApi with the bearer header and token refresh.
        api = apiWithoutToken.newBuilder()
                .client(clientApi.newBuilder()
                        .addInterceptor(AuthInterceptor())
                        .authenticator(TownWifiAuthenticator())
                        .build())
                .build()
        // OAuth用のRetrofitを作成
        oauth = commonRetrofitBuilder()
                .client(clientOauth)
                .baseUrl(Settings.service.url)
                .build()
        // MediaAPI用のRetrofitを作成
        media = Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(baseClient.newBuilder()
                        .enableLogging(Settings.service.api.log, level = HttpLoggingInterceptor.Level.HEADERS)
                        .enableDebug(Settings.service.api.debug)
                        .build())
                .baseUrl(Settings.service.mediaUrl)
                .build()
    }

    /**
     * Maps camelCase fields to snake_case keys (for example accessToken to access_token), writes
     * null fields as JSON null, and uses the custom adapters for the listed model types.
     */
    private fun createGson(context: Context): Gson {
        return GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setExclusionStrategies(object : ExclusionStrategy {
                    override fun shouldSkipField(f: FieldAttributes?): Boolean {
                        return false
                    }

                    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                        // equals matches only the exact RealmObject class, so fields typed as
                        // RealmObject are skipped, while subclasses such as the registered models
                        // are still handled.
                        return clazz?.equals(RealmObject::class.java) ?: false
                    }
                })
                .registerTypeAdapter(Date::class.java, DateSerializer())
                .registerTypeAdapter(Connection::class.java, ConnectionSerializer)
                .registerTypeAdapter(Campaign::class.java, CampaignSerializer())
                .registerTypeAdapter(CampaignTracking::class.java, CampaignTrackingSerializer())
                .registerTypeAdapter(User::class.java, UserSerializer(UserSerializer.Usage.API))
                .registerTypeAdapter(ServerSettings::class.java, ServerSettingsSerializer(context))
                .registerTypeAdapter(LocationHistory::class.java, LocationHistorySerializer)
                .serializeNulls()
                .create()
    }

    /**
     * 共通設定のRetrofit.Builderを作成
     */
    private fun commonRetrofitBuilder(): Retrofit.Builder {
        return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    }

    /**
     * Adds logging as a network interceptor, so it records the request as sent on the wire; BODY
     * is the default and the media client asks for HEADERS.
     */
    private fun OkHttpClient.Builder.enableLogging(enable: Boolean, level: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY): OkHttpClient.Builder {
        if (enable) {
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = level
            addNetworkInterceptor(interceptor)
        }
        return this
    }

    /**
     * Stetho is added only when the debug setting is on; either way the same builder is returned
     * so calls can be chained.
     */
    private fun OkHttpClient.Builder.enableDebug(enable: Boolean): OkHttpClient.Builder {
        if (enable) {
            addNetworkInterceptor(StethoInterceptor())
        }
        return this
    }

    class AuthInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()
            // The token is read from Prefs on every request rather than once when the client is
            // built.
            request = rebuildRequestWithAccessToken(request, Prefs.userToken.get(""))
            return chain.proceed(request)
        }
    }

    /**
     * OkHttp calls authenticate after a challenge response; returning null ends the call with that
     * response, and returning a request makes OkHttp retry with it.
     */
    class TownWifiAuthenticator : Authenticator {
        override fun authenticate(route: Route?, response: Response): Request? {
            try {
                // A first 401 has no priorResponse, so the count is 0 and a refresh is tried. If
                // the retried request fails again, its priorResponse is the first 401, the count
                // is 1, and the call stops here, which prevents an endless refresh loop.
                if (responseCount(response) > 0) {
                    Timber.d("already failed authentication. abort request to ${response.request.url}")
                    return null
                }

                // run lets a null token return from authenticate directly, with a log line
                // explaining why.
                val newToken = refreshToken() ?: run {
                    Timber.d("failed to refresh token. abort request to ${response.request.url}")
                    return null
                }

                Timber.d("token refreshed")
                val newRequest = response.request
                // Replays the failed request unchanged except for its Authorization header, which
                // now carries the refreshed token.
                return rebuildRequestWithAccessToken(newRequest, newToken)
            } catch (e: Exception) {
                // Also catches the exception from the !! in refreshToken when no user is stored,
                // and any failure from blockingGet, so the call ends instead of crashing.
                Timber.w(e, "An error occurred. abort request to ${response.request.url}")
                return null
            }
        }

        /**
         * トークンをリフレッシュします。
         *
         * @return 新しいトークン
         */
        private fun refreshToken(): String? {
            // blockingGet holds the OkHttp thread that asked for authentication until the refresh
            // completes or fails; a null accessToken makes authenticate give up.
            return OAuth.getAndSaveUserToken(Prefs.user.get()!!)
                    .retry(3, 500)
                    .blockingGet()
                    .accessToken
        }

        // 直前のレスポンスを辿った数（＝認証をやり直した回数）を数える
        private fun responseCount(response: Response): Int {
            // Walks the priorResponse chain recursively, adding one for each earlier response.
            fun count(response: Response, curr: Int): Int {
                val prior = response.priorResponse ?: return curr
                return count(prior, curr + 1)
            }
            return count(response, 0)
        }
    }

    private fun rebuildRequestWithAccessToken(request: Request, accessToken: String): Request {
        // Removing the header before adding it leaves exactly one Authorization header, for
        // example "Bearer abc", even when the request already had an older one.
        return request.newBuilder()
                .removeHeader("Authorization")
                .addHeader("Authorization", "Bearer $accessToken")
                .build()
    }
}
