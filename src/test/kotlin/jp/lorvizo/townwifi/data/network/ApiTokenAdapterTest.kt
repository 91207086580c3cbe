/*
 * Tests the network layer against a local MockWebServer that answers queued responses in order, so
 * each test queues exactly the responses its requests will consume. The first test serves a 401
 * and checks that ApiTokenAdapter, fitted as both OkHttp interceptor and authenticator, fetches a
 * new token from the OAuth endpoint, retries with it and stores it. The second test checks that
 * the open-API Retrofit parses a campaign whose optional fields are JSON null.
 */
package jp.lorvizo.townwifi.data.network

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.util.Date
import jp.lorvizo.townwifi.data.network.webservice.CampaignWebservice
import jp.lorvizo.townwifi.data.network.webservice.InformationWebservice
import jp.lorvizo.townwifi.data.network.webservice.OAuthWebservice
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.serializer.DateSerializer
import jp.lorvizo.townwifi.model.ApiToken
import jp.lorvizo.townwifi.model.User
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class ApiTokenAdapterTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = MockWebServer()

    /**
     * Runs after each test, also a failed one, so a server started in one test does not outlive
     * it.
     */
    @After
    fun tearDown() = server.shutdown()

    @Test
    fun unauthorizedResponseRefreshesUserTokenOnceAndRetries() = runBlocking {
        // The user's uuid and secret become the password grant's username and password, as
        // asserted further down.
        val prefs = AppPreferences(context)
        prefs.user.set(User(id = 7, uuid = "u-1", secret = "s-1"))
        prefs.userApiToken.set(ApiToken("stale", 3600, Date()))

        // One response per request, in order: the 401 for the first call, the token body for the
        // OAuth request, and an empty list for the retried call.
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(MockResponse().setBody("""{"access_token":"fresh","expires_in":3600,"created_at":1700000000}"""))
        server.enqueue(MockResponse().setBody("[]"))
        server.start()

        // This builder is built twice: the OAuth service gets the default client, without the
        // adapter, while the API service gets a client holding it.
        val retrofit = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .registerTypeAdapter(Date::class.java, DateSerializer())
                        .create()
                )
            )
        val store = ApiTokenStore(prefs)
        val adapter = ApiTokenAdapter(retrofit.build().create(OAuthWebservice::class.java), store, prefs)
        val api = retrofit
            .client(OkHttpClient.Builder().addInterceptor(adapter).authenticator(adapter).build())
            .build()
            .create(InformationWebservice::class.java)

        // Returns only after the retry, so the size of 0 comes from the third response, "[]".
        assertEquals(0, api.get(limit = 10, offset = 0).size)

        assertEquals("Bearer stale", server.takeRequest().getHeader("Authorization"))
        val oauth = server.takeRequest()
        // The second request taken must be the token request, proving that the refresh came
        // between the failed call and the retry.
        assertEquals("/oauth/token?grant_type=password", oauth.path)
        assertTrue(oauth.body.readUtf8().contains("username=u-1&password=s-1"))
        assertEquals("Bearer fresh", server.takeRequest().getHeader("Authorization"))
        // The fresh token is persisted, not just attached to the retried request.
        assertEquals("fresh", prefs.userApiToken.first()?.accessToken)
    }

    @Test
    fun campaignHistoryLoadsACampaignWithANullLink() = runBlocking {
        // Guards: a campaign whose optional field the server sends as JSON null made the whole history fail to load.
        server.enqueue(MockResponse().setBody("""[{"title":"Autumn sale","link_url":null,"image_url":null,"history_id":2,"category":null}]"""))
        server.start()

        // newBuilder keeps the factory's converter setup and only swaps the base URL for the mock
        // server.
        val api = RetrofitFactory(context).createOpenApiRetrofit().newBuilder().baseUrl(server.url("/")).build()
            .create(CampaignWebservice::class.java)

        val campaign = api.getHistory().single()
        assertEquals("Autumn sale", campaign.title)
        assertEquals(null, campaign.linkUrl)
    }
}
