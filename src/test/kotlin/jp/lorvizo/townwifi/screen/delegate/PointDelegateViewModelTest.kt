/*
 * Checks PointDelegateViewModel against the StandInPointApi server, building it each time over a
 * PointDelegateRepository on the api's point webservice. One test signs up, launches with a
 * partner id and expects urlFlow to give a redirect URL that carries a client token, fetched with
 * exactly one token call. The other stores a user the server does not know and expects errorReason
 * to be set. Both drive the work with idleMainUntil until the awaited result appears.
 */
package jp.lorvizo.townwifi.screen.delegate

import androidx.test.core.app.ApplicationProvider
import jp.lorvizo.townwifi.data.repository.PointDelegateRepository
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.screen.StandInPointApi
import jp.lorvizo.townwifi.screen.idleMainUntil
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PointDelegateViewModelTest {
    private val api = StandInPointApi(ApplicationProvider.getApplicationContext())

    @Test
    fun launchOpensPartnerPageWithClientTokenIssuedByServer() = runBlocking {
        api.signUp()
        val model = PointDelegateViewModel(PointDelegateRepository(api.pointWebservice()))
        // Counting before the launch means calls made by signUp are not counted, so the later
        // check sees only the launch's own token request.
        val tokensBefore = api.server.calls("/v2/client/token").size

        // UNDISPATCHED runs the collector up to its first suspension right here, so it is already
        // waiting on urlFlow before onLaunch runs.
        val url = async(start = CoroutineStart.UNDISPATCHED) { model.urlFlow.first() }
        model.onLaunch("partner-1")
        idleMainUntil { url.isCompleted }

        assertTrue(url.await(), url.await().contains("/redirect?client_token=") && url.await().endsWith("&id=partner-1"))
        assertEquals(tokensBefore + 1, api.server.calls("/v2/client/token").size)
        assertNull(model.errorReason)
    }

    @Test
    fun serverRefusingTheUserShowsAnError() = runBlocking {
        // An id, uuid and secret that signUp never issued, so the server refuses this user.
        api.prefs.user.set(User(id = 999_999, uuid = "unknown", secret = "wrong"))
        val model = PointDelegateViewModel(PointDelegateRepository(api.pointWebservice()))

        model.onLaunch("partner-1")
        idleMainUntil { model.errorReason != null }

        assertNotNull(model.errorReason)
    }
}
