/*
 * Declares the app's server endpoints as Retrofit interfaces and exposes one proxy for each as a
 * lazily built property of a singleton. Each property binds its interface to one of the Retrofit
 * instances on RetrofitHelper, chosen per endpoint group: oauth, api, apiWithoutToken or media.
 * Most groups come in two forms. The RxJava form returns Single or Completable, and the Co form
 * declares suspend functions on the same path. The member extension functions let coroutine
 * callers pass plain models and have them wrapped in the matching body class.
 */
package jp.lorvizo.townwifi.network

import io.reactivex.Completable
import io.reactivex.Single
import jp.lorvizo.townwifi.model.Campaign
import jp.lorvizo.townwifi.model.CampaignTracking
import jp.lorvizo.townwifi.model.Connection
import jp.lorvizo.townwifi.model.LocationHistory
import jp.lorvizo.townwifi.model.Message
import jp.lorvizo.townwifi.model.OAuth
import jp.lorvizo.townwifi.model.ServerSettings
import jp.lorvizo.townwifi.model.Spot
import jp.lorvizo.townwifi.model.realm.Tag
import jp.lorvizo.townwifi.model.UsenStore
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.model.UserTrafficSummary
import jp.lorvizo.townwifi.model.UserWifiTraffic
import jp.lorvizo.townwifi.model.VpnUsage
import jp.lorvizo.townwifi.model.Wifi
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * As a Kotlin object this is one shared instance. Each lazy delegate builds its proxy on first
 * read and reuses it afterwards, with the default synchronized initialisation.
 */
object TownWiFiApi {

    /**
     * Token requests go through the Retrofit instance named oauth rather than the one used for
     * user endpoints.
     */
    val oauth: TownWiFiApi.OAuthIF by lazy { create<TownWiFiApi.OAuthIF>(RetrofitHelper.oauth) }
    /**
     * Uses apiWithoutToken, and ApplicationIF.createUser takes its Authorization value as an
     * explicit argument instead.
     */
    val application: TownWiFiApi.ApplicationIF by lazy { create<TownWiFiApi.ApplicationIF>(RetrofitHelper.apiWithoutToken) }
    val users: TownWiFiApi.UserIF by lazy { create<TownWiFiApi.UserIF>(RetrofitHelper.api) }
    val usersCo: TownWiFiApi.UserCoIF by lazy { create<TownWiFiApi.UserCoIF>(RetrofitHelper.api) }
    val wifis: TownWiFiApi.WifiIF by lazy { create<TownWiFiApi.WifiIF>(RetrofitHelper.api) }
    val wifisCo: TownWiFiApi.WifiCoIF by lazy { create<TownWiFiApi.WifiCoIF>(RetrofitHelper.api) }
    val spots: TownWiFiApi.SpotIF by lazy { create<TownWiFiApi.SpotIF>(RetrofitHelper.api) }
    val tags: TownWiFiApi.TagIF by lazy { create<TownWiFiApi.TagIF>(RetrofitHelper.api) }
    val tagsCo: TownWiFiApi.TagCoIF by lazy { create<TownWiFiApi.TagCoIF>(RetrofitHelper.api) }
    val messages: TownWiFiApi.MessageIF by lazy { create<TownWiFiApi.MessageIF>(RetrofitHelper.api) }
    /**
     * The settings file is read through apiWithoutToken, in both its Rx form here and its suspend
     * form below.
     */
    val serverSettings: TownWiFiApi.ServerSettingsIF by lazy {
        TownWiFiApi.create<TownWiFiApi.ServerSettingsIF>(
            RetrofitHelper.apiWithoutToken
        )
    }

    val serverSettingsCo: TownWiFiApi.ServerSettingsCoIF by lazy {
        TownWiFiApi.create<TownWiFiApi.ServerSettingsCoIF>(
            RetrofitHelper.apiWithoutToken
        )
    }
    val campaigns: TownWiFiApi.CampaignIF by lazy { create<TownWiFiApi.CampaignIF>(RetrofitHelper.api) }
    val campaignsCo: TownWiFiApi.CampaignCoIF by lazy { create<TownWiFiApi.CampaignCoIF>(RetrofitHelper.api) }
    val connections: TownWiFiApi.ConnectionIF by lazy { create<TownWiFiApi.ConnectionIF>(RetrofitHelper.api) }
    val connectionsCo: TownWiFiApi.ConnectionCoIF by lazy { create<TownWiFiApi.ConnectionCoIF>(RetrofitHelper.api) }
    val inquiries: TownWiFiApi.InquiryIF by lazy { create<TownWiFiApi.InquiryIF>(RetrofitHelper.api) }
    val vpn: TownWiFiApi.VpnIF by lazy { create<TownWiFiApi.VpnIF>(RetrofitHelper.api) }
    val userTraffic: UserTrafficIF by lazy {
        create<TownWiFiApi.UserTrafficIF>(RetrofitHelper.api)
    }
    val locationHistories: LocationHistoryIF by lazy {
        create<TownWiFiApi.LocationHistoryIF>(
            RetrofitHelper.api
        )
    }
    val locationHistoriesCo: LocationHistoryCoIF by lazy {
        create<TownWiFiApi.LocationHistoryCoIF>(
            RetrofitHelper.api
        )
    }
    /**
     * Bound to the media instance. SpotDataIF and UsenStoreDataIF use paths without a leading
     * slash, so Retrofit resolves them against the base URL including its path. Paths that begin
     * with "/" replace the base path.
     */
    val map: TownWiFiApi.SpotDataIF by lazy { TownWiFiApi.create<TownWiFiApi.SpotDataIF>(RetrofitHelper.media) }
    val usenStores: TownWiFiApi.UsenStoreIF by lazy { create<TownWiFiApi.UsenStoreIF>(RetrofitHelper.apiWithoutToken) }
    val usenStoresData: TownWiFiApi.UsenStoreDataIF by lazy {
        create<TownWiFiApi.UsenStoreDataIF>(
            RetrofitHelper.media
        )
    }

    /**
     * The reified T lets the interface class be handed to Retrofit.create, so each lazy property
     * only needs to name its type.
     */
    private inline fun <reified T> create(retrofit: Retrofit): T {
        return retrofit.create(T::class.java)
    }

    /**
     * This is a member extension, so it can only be called where TownWiFiApi is in scope, for
     * example inside with(TownWiFiApi). The inner call takes a UserParam, so it resolves to the
     * interface's own update rather than recursing.
     */
    suspend fun UserCoIF.update(user: User) = update(UserParam(user))

    suspend fun CampaignCoIF.send(trackings: List<CampaignTracking>) {
        send(CampaignTrackingParam(trackings))
    }

    suspend fun ConnectionCoIF.create(connections: List<Connection>) {
        create(ConnectionParam(connections))
    }

    suspend fun LocationHistoryCoIF.create(locationHistories: List<LocationHistory>) {
        // Both interfaces nest a class called CreateParam, and the two are distinct types. This
        // wrapper must be LocationHistoryCoIF's own.
        create(LocationHistoryCoIF.CreateParam(locationHistories))
    }

    interface ApplicationIF {
        /**
         * Retrofit sends the bearer string as the header value exactly as given, so the caller
         * must supply the complete value.
         */
        @POST("/users")
        fun createUser(@Header("Authorization") bearer: String, @Body param: UserParam): Single<User>
    }

    interface CampaignCoIF {
        /**
         * A suspend function with a Unit result throws HttpException on a non-2xx status and
         * otherwise discards the body.
         */
        @POST("/v2/campaigns/track")
        suspend fun send(@Body param: CampaignTrackingParam)
    }

    interface CampaignIF {
        @GET("/v2/campaigns/history")
        fun all(): Single<List<Campaign>>

        @POST("/v2/campaigns/track")
        fun send(@Body param: CampaignTrackingParam): Completable
    }

    interface ConnectionCoIF {
        @POST("/users/me/connections")
        suspend fun create(@Body param: ConnectionParam)
    }

    interface ConnectionIF {
        @POST("/users/me/connections")
        fun create(@Body param: ConnectionParam): Completable
    }

    interface InquiryIF {
        /**
         * The map is serialised as the request body object, with its keys at the top level.
         * Wrapping the result in Response means a non-2xx status reaches the caller as a value
         * instead of an error, so the caller must check it.
         */
        @POST("/users/me/inquiries")
        fun create(@Body param: Map<String, InquiryParam>): Single<Response<ResponseBody>>
    }

    interface LocationHistoryCoIF {
        @POST("/v2/location_histories")
        suspend fun create(@Body param: CreateParam)

        data class CreateParam(val locationHistories: List<LocationHistory>)
    }

    interface LocationHistoryIF {
        @POST("/v2/location_histories")
        fun create(@Body param: CreateParam): Completable

        data class CreateParam(val locationHistories: List<LocationHistory>)
    }

    interface MessageIF {
        /**
         * The landowner flag is fixed in the path, and limit and offset are appended after it.
         * With the defaults, the call requests /users/me/messages?landowner=1&limit=1&offset=0.
         */
        @GET("/users/me/messages?landowner=1")
        fun getLandOwnerMessage(@Query("limit") limit: Int = 1, @Query("offset") offset: Int = 0): Single<List<Message>>

        @GET("/users/me/messages?townwifi=1")
        fun getNoticeMessage(@Query("limit") limit: Int = 1, @Query("offset") offset: Int = 0): Single<List<Message>>
    }

    interface OAuthIF {
        /**
         * The grant_type is fixed in the path, while the client and user credentials travel as
         * query parameters on the POST.
         */
        @POST("/oauth/token?grant_type=password")
        fun getUserToken(
            @Query("client_id") appId: String,
            @Query("client_secret") appSecret: String,
            @Query("username") username: String,
            @Query("password") password: String
        ): Single<OAuth>

        @POST("/oauth/token?grant_type=client_credentials")
        fun getApplicationToken(
            @Query("client_id") appId: String,
            @Query("client_secret") appSecret: String
        ): Single<OAuth>
    }

    interface ServerSettingsCoIF {
        @GET("/android.json")
        suspend fun get(): ServerSettings
    }

    interface ServerSettingsIF {
        @GET("/android.json")
        fun get(): Single<ServerSettings>
    }

    interface SpotDataIF {
        @GET("map2.db")
        @Streaming
        fun get(@Header("If-Modified-Since") modifiedDate: String): Single<Response<ResponseBody>>
    }

    interface SpotIF {
        /**
         * Each list element becomes its own google_place_ids[] parameter. With the empty default
         * none is added, so index() fetches /users/me/spots with no query at all.
         */
        @GET("/users/me/spots")
        fun index(@Query("google_place_ids[]") ids: List<String> = listOf()): Single<List<Spot>>

        @POST("/users/me/spots")
        fun create(@Body param: SpotParam): Single<Spot>

        @DELETE("/users/me/spots/{id}")
        fun delete(@Path("id") spotId: String): Completable

        @GET("/users/me/spots/{id}")
        fun show(@Path("id") spotId: String): Single<Spot>
    }

    interface TagCoIF {
        /**
         * The version header is attached to every call of this method. Retrofit omits null query
         * values, so calling it with no arguments sends no coordinates.
         */
        @Headers("X-Tag-Version: 3")
        @GET("/tags")
        suspend fun fetchTagsByLocation(
            @Query("longitude") lng: Float? = null,
            @Query("latitude") lat: Float? = null
        ): List<Tag>

        @Headers("X-Tag-Version: 3")
        @GET("/v2/tags")
        suspend fun index(@Query("all") all: Boolean? = null): List<Tag>
    }

    interface TagIF {
        @Headers("X-Tag-Version: 3")
        @GET("/tags")
        fun fetchTagsByLocation(
            @Query("longitude") lng: Float? = null,
            @Query("latitude") lat: Float? = null
        ): Single<List<Tag>>

        @Headers("X-Tag-Version: 3")
        @GET("/v2/tags")
        fun index(@Query("all") all: Boolean? = null): Single<List<Tag>>
    }

    interface UsenStoreDataIF {
        @GET("usen/stores.db")
        @Streaming
        fun get(@Header("If-Modified-Since") modifiedDate: String): Single<Response<ResponseBody>>
    }

    interface UsenStoreIF {
        /**
         * The numeric id is placed into the path, so show(5) requests /usen/stores/5.
         */
        @GET("/usen/stores/{id}")
        fun show(@Path("id") usenStoreId: Int): Single<UsenStore>
    }

    interface UserCoIF {
        @PUT("/users/me")
        suspend fun update(@Body param: UserParam): User
    }

    interface UserIF {
        @GET("/users/me")
        fun me(): Single<User>

        @PUT("/users/me")
        fun update(@Body param: UserParam): Single<User>
    }

    interface UserTrafficIF {
        @GET("/v2/wifi_traffic")
        fun getUserWifiTraffics(): Single<List<UserWifiTraffic>>

        /**
         * The only_last_month flag is fixed in the path, and the method takes no parameters.
         */
        @GET("/v2/traffic?only_last_month=1")
        fun getLastMonthSavingTraffic(): Single<UserTrafficSummary>
    }

    interface VpnIF {
        @GET("/users/me/proxy/usage")
        fun show(): Single<VpnUsage>
    }

    interface WifiCoIF {
        /**
         * When since is null the parameter is omitted, so all() without an argument requests the
         * full list.
         */
        @GET("/v2/wifis")
        suspend fun all(@Query("since") since: Long? = null): List<Wifi>
    }

    interface WifiIF {
        @GET("/v2/wifis")
        fun all(@Query("since") since: Long? = null): Single<List<Wifi>>
    }

    /**
     * These wrappers nest the payload under a single property, so the body is an object holding
     * the list or user rather than a bare array.
     */
    class CampaignTrackingParam(val trackings: List<CampaignTracking>)

    class ConnectionParam(val connections: List<Connection>)

    /**
     * The property name wifi_id stays as written, so it matches the key used in the inquiry body.
     */
    class InquiryParam(val choice: String, val wifi_id: String)

    class SpotParam(val google_place_id: String?, val primary_text: String?, val secondary_text: String?)

    class UserParam(val user: User)
}
