/*
 * Before each test, a MockWebServer is started and its /generate_204 URL is published through a
 * system property, and only then is Core bootstrapped with a configuration that holds the
 * credentials. Each test builds a fresh CaptiveManager, runs authenticate().consume(), and checks
 * the result's success flag, its category or its exception type against what the local server
 * answered.
 */
package jp.lorvizo.captive

import androidx.test.core.app.ApplicationProvider
import jp.lorvizo.captive.exceptions.AuthenticationFailedException
import jp.lorvizo.captive.exceptions.NetworkException
import jp.lorvizo.moogle.AndroidConfiguration
import jp.lorvizo.moogle.Core
import jp.lorvizo.moogle.Jmoogle2StandIn
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Authentication through CaptiveManager, answered by the jmoogle2 stand-in from what the check URL
 * (a local server, set by the moogle.verify_url setting) answers.
 */
@RunWith(RobolectricTestRunner::class)
class CaptiveManagerTest {
    /**
     * A new server for each test instance, started in setUp and shut down in tearDown.
     */
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        // Set before bootstrap and before any authentication, and cleared after each test so no
        // later code reads a URL whose server has been shut down.
        System.setProperty(Jmoogle2StandIn.VERIFY_URL_PROPERTY, server.url("/generate_204").toString())
        val configuration = AndroidConfiguration.createGeneral(ApplicationProvider.getApplicationContext()).apply {
            setUsername("user-uuid")
            setPassword("user-secret")
        }
        Core.bootstrap(configuration, false)
    }

    @After
    fun tearDown() {
        System.clearProperty(Jmoogle2StandIn.VERIFY_URL_PROPERTY)
        server.shutdown()
    }

    @Test
    fun authenticateSucceedsWhenTheCheckUrlAnswers() {
        // One queued 204. takeRequest below then confirms that the check reached this exact path.
        server.enqueue(MockResponse().setResponseCode(204))

        val result = CaptiveManager(CaptiveContext.createGeneral()).authenticate().consume()

        assertTrue(result.isSuccess)
        assertEquals(AuthenticationResult.CATEGORY_SUCCESS, result.category)
        assertEquals("/generate_204", server.takeRequest().path)
    }

    @Test
    fun authenticateFailsWithNetworkErrorWhenTheCheckUrlIsUnreachable() {
        // Shutting the server down first leaves the URL pointing at a closed port, so the check
        // can't connect.
        server.shutdown()

        val result = CaptiveManager(CaptiveContext.createGeneral()).authenticate().consume()

        assertFalse(result.isSuccess)
        assertTrue(result.exception is NetworkException)
    }

    @Test
    fun authenticateFailsBehindAnUnknownPortal() {
        // A redirect to a host under the reserved .invalid name, which never resolves, acts as a
        // login portal the code doesn't recognize.
        server.enqueue(MockResponse().setResponseCode(302).setHeader("Location", "http://portal.invalid/login"))
        val manager = CaptiveManager(CaptiveContext.createGeneral())

        val result = manager.authenticate().consume()

        assertTrue(result.exception is AuthenticationFailedException)
    }
}
