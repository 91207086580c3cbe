package jp.lorvizo.townwifi.screen.spend

import android.os.Looper
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import jp.lorvizo.townwifi.data.serializer.LocalDateSerializer
import jp.lorvizo.townwifi.standin.ApiStandIn
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.joda.time.LocalDate
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** A new user on the API stand-in holding [points], and a Retrofit that calls as that user. */
class StandInUser(points: Int) {
    private val base = ApiStandIn.start()
    private val http = OkHttpClient()
    /**
     * Properties initialise in declaration order, so base and http must stay above this line,
     * because post and appToken use both of them while it is built.
     */
    private val created = JsonParser.parseString(
        post("/users", """{"user":{}}""".toRequestBody("application/json".toMediaType()), appToken())
    ).asJsonObject
    val id: Int = created.get("id").asInt
    /**
     * The token is nested in an access_token object inside the reply.
     */
    private val token: String = created.getAsJsonObject("access_token").get("access_token").asString

    init {
        ApiStandIn.instance()!!.grantPoints(id, points)
    }

    /**
     * A getter rather than a stored value, so each read asks the server and reflects exchanges
     * made since.
     */
    val balance: Int get() = ApiStandIn.instance()!!.points(id)

    val retrofit: Retrofit = Retrofit.Builder().baseUrl(base)
        .client(http.newBuilder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(LocalDate::class.java, LocalDateSerializer())
            .create()))
        .build()

    /**
     * Runs while created is being initialised, with no bearer token, before retrofit exists; it
     * relies only on base and http.
     */
    private fun appToken() = JsonParser.parseString(post("/oauth/token", FormBody.Builder()
        .add("grant_type", "client_credentials").add("client_id", "YOUR_CLIENT_ID").add("client_secret", "YOUR_CLIENT_SECRET").build(), null)
    ).asJsonObject.get("access_token").asString

    /**
     * Runs synchronously on the calling thread; a null bearer sends no Authorization header, and
     * use closes the response after its body is read.
     */
    private fun post(path: String, body: okhttp3.RequestBody, bearer: String?): String =
        http.newCall(Request.Builder().url(base + path).post(body)
            .apply { bearer?.let { header("Authorization", "Bearer $it") } }.build()).execute().use { it.body!!.string() }

    /** Runs the main looper (where viewModelScope works) until [done] holds or ten seconds pass. */
    fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // Ends when done holds or the ten seconds run out; a timeout raises nothing, so callers
        // must assert the condition themselves.
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
