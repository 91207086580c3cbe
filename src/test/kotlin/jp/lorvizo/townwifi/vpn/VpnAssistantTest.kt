package jp.lorvizo.townwifi.vpn

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.VpnService
import androidx.test.core.app.ApplicationProvider
import jp.lorvizo.chocobo.Chocobo
import jp.lorvizo.chocobo.ChocoboAuthAssistParams
import jp.lorvizo.chocobo.ChocoboParams
import jp.lorvizo.chocobo.ChocoboStartResult
import jp.lorvizo.chocobo.ChocoboVpnService
import jp.lorvizo.chocobo.Config
import jp.lorvizo.chocobo.StartVpnActivity
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.standin.ApiStandIn
import jp.lorvizo.townwifi.util.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowVpnService
import jp.lorvizo.townwifi.waitUntil

/**
 * The encryption VPN as the app starts it (VpnActivity's switch calls CaptiveService's VpnAssistant): a proxy token
 * from the token server (the stand-in over TLS, set through Config), then ChocoboVpnService, which reports its state
 * back to the request.
 */
@RunWith(RobolectricTestRunner::class)
class VpnAssistantTest {
    private val server = ApiStandIn()

    @After
    fun tearDown() {
        Config.proxyToken = null
        server.shutdown()
    }

    @Test
    fun encryptionStartsTheVpnServiceWithATokenFromTheServer() {
        server.listen()
        serveTunnel(server)
        val app = ApplicationProvider.getApplicationContext<Application>()
        Prefs.init(app)
        val signedUp = server.addUser()
        User(id = signedUp.id, uuid = signedUp.uuid, secret = signedUp.secret).save()
        Prefs.vpnEnabled.put(true)
        // the user has consented (VpnActivity asks for it before turning the VPN on)
        ShadowVpnService.setPrepareResult(null)
        val assistant = VpnAssistant(app).apply { register() }

        assistant.startEncryption()

        waitUntil("the VPN service started") { shadowOf(app).peekNextStartedService() != null }
        val intent = shadowOf(app).nextStartedService
        assertNotNull(Config.proxyToken)
        // the manifest gives the service to the system's VPN binder only
        val declared = app.packageManager.resolveService(Intent(VpnService.SERVICE_INTERFACE).setPackage(app.packageName), 0)!!
        assertEquals(intent.component!!.className, declared.serviceInfo.name)
        assertEquals(Manifest.permission.BIND_VPN_SERVICE, declared.serviceInfo.permission)

        Robolectric.buildService(ChocoboVpnService::class.java, intent).create().startCommand(0, 1)
        waitUntil("the service's state reported") {
            shadowOf(app).broadcastIntents.any { ChocoboVpnService.getStateFrom(it) == ChocoboVpnService.State.starting }
        }
        assistant.unregister()
    }

    // a switchover request held for the VPN consent prompt is rebuilt and started once the user consents
    @Test
    fun switchoverRequestIsRebuiltAfterVpnConsent() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        ShadowVpnService.setPrepareResult(Intent("consent"))
        val request = ChocoboParams.switchoverNetwork(ChocoboAuthAssistParams(ShadowNetwork.newInstance(100), 10, 1))
        Chocobo.handleResult(app, ChocoboStartResult.failure(request, ChocoboStartResult.Reason.UNSATISFIED_PERMISSION))
        val activity = Robolectric.buildActivity(StartVpnActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertTrue(activity.isFinishing)
    }
}
