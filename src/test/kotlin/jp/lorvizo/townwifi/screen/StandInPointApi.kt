/*
 * Builds a PointWebservice that reaches ApiStandIn the way the app does: Retrofit with snake_case
 * Gson and the app's date, mission and check-in adapters, behind an OkHttp client whose
 * interceptor and authenticator are both the app's ApiTokenAdapter. signUp comes first: it
 * registers a user on the server and writes the user's id, uuid and secret into AppPreferences,
 * which ApiTokenStore and the adapter read from. idleMainUntil lets suspending tests pump the
 * Robolectric main looper while they wait.
 */
package jp.lorvizo.townwifi.screen

import android.content.Context
import android.os.Looper
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.util.Date
import jp.lorvizo.townwifi.Settings
import jp.lorvizo.townwifi.data.network.ApiTokenAdapter
import jp.lorvizo.townwifi.data.network.ApiTokenStore
import jp.lorvizo.townwifi.data.network.webservice.OAuthWebservice
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.serializer.DateSerializer
import jp.lorvizo.townwifi.data.serializer.LocalDateSerializer
import jp.lorvizo.townwifi.data.serializer.MissionStatusSerializer
import jp.lorvizo.townwifi.data.serializer.StampCheckInStatusDeserializer
import jp.lorvizo.townwifi.data.serializer.YearMonthSerializer
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.model.Mission
import jp.lorvizo.townwifi.model.StampCheckInStatus
import jp.lorvizo.townwifi.standin.ApiStandIn
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.joda.time.LocalDate
import org.joda.time.YearMonth
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The point API on the shared API stand-in, as the app reaches it: snake-case JSON with the app's date readers, and the
 * user's token added and refreshed by the app's ApiTokenAdapter. [signUp] gives the app a user the server knows.
 */
class StandInPointApi(context: Context) {
    /**
     * Every instance uses the one running server that ApiStandIn.instance() returns.
     */
    val server: ApiStandIn = ApiStandIn.start().let { ApiStandIn.instance()!! }
    val prefs = AppPreferences(context)

    /**
     * The user is stored with runBlocking, so it is already in prefs when signUp returns the
     * server's record.
     */
    fun signUp(): ApiStandIn.SignedUpUser = server.addUser().also {
        runBlocking { prefs.user.set(User(id = it.id, uuid = it.uuid, secret = it.secret)) }
    }

    fun pointWebservice(): PointWebservice {
        // The builder is kept unbuilt so the same base and converter serve two services: the plain
        // OAuth one and the authenticated point one.
        val retrofit = Retrofit.Builder()
            .baseUrl(Settings.service.url)
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .registerTypeAdapter(Date::class.java, DateSerializer())
                        .registerTypeAdapter(LocalDate::class.java, LocalDateSerializer())
                        .registerTypeAdapter(YearMonth::class.java, YearMonthSerializer())
                        .registerTypeAdapter(StampCheckInStatus::class.java, StampCheckInStatusDeserializer)
                        .registerTypeAdapter(Mission.Status::class.java, MissionStatusSerializer())
                        .create()
                )
            )
        // OAuthWebservice is built before a client is set, so its token calls go out on a default
        // client that does not pass through the adapter.
        val adapter = ApiTokenAdapter(retrofit.build().create(OAuthWebservice::class.java), ApiTokenStore(prefs), prefs)
        // The same adapter is both the interceptor, which adds the token to each request, and the
        // authenticator, which OkHttp calls on a 401 to refresh the token and retry.
        return retrofit
            .client(OkHttpClient.Builder().addInterceptor(adapter).authenticator(adapter).build())
            .build()
            .create(PointWebservice::class.java)
    }
}

/** Runs the main looper, where view models resume after their requests, until [done]. */
suspend fun idleMainUntil(done: () -> Boolean) {
    // idle() runs everything queued on the main looper, and delay(10) yields so that other
    // coroutines and threads can deliver results. The loop itself sets no time limit.
    while (!done()) {
        shadowOf(Looper.getMainLooper()).idle()
        delay(10)
    }
}
