/*
 * Robolectric tests for the SwitchSmile SDK. The first test follows a beacon end to end: it points
 * the cache's host at a local ApiStandIn that holds one offer for this uuid/major/minor, starts
 * the SDK, delivers a built iBeacon scan result through the scan's PendingIntent, and then checks
 * the beacon log on the server and the offer popup. The other two tests each check one piece: that
 * the offer store accepts an offer without texts, and that a failed JSON post reports its error
 * only once.
 */
package jp.dormelix.ssbp.lite

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import jp.dormelix.ssbp.core.SSBPNetUtility
import jp.dormelix.ssbp.core.cache.SSBPCache
import jp.dormelix.ssbp.core.db.SsbpOfferDbHelper
import jp.dormelix.ssbp.core.db.TSsbpOffer
import jp.dormelix.ssbp.core.scan.SSBPBeaconScan
import jp.dormelix.ssbp.lite.view.SSBPOfferPopupActivity
import java.net.ServerSocket
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import jp.lorvizo.townwifi.standin.ApiStandIn
import jp.lorvizo.townwifi.standin.obj
import jp.lorvizo.townwifi.settle
import jp.lorvizo.townwifi.waitUntil

@RunWith(RobolectricTestRunner::class)
class SwitchSmileTest {
    private val uuid = "b9407f30-f5f8-466e-aff9-25556b57fe6d"
    /**
     * Built at field initialization, so each test instance gets its own listening server, which
     * stop() shuts down after the test.
     */
    private val server = ApiStandIn().apply {
        listen()
        // The offer is keyed by uuid, major "7" and minor "42", the same values beacon(7, 42)
        // advertises, so the scanned beacon matches it. The texts map becomes a list of key/value
        // objects.
        addSsbpOffer(uuid, "7", "42", obj("offerId" to "offer-1", "offerName" to "Coffee", "offerAction" to "url",
            "offerTexts" to mapOf("design" to "1", "type" to "url", "title" to "Free coffee", "desc" to "At the counter", "url" to "https://example.com")
                .map { (k, v) -> mapOf("key" to k, "value" to v) },
            "offerLinks" to emptyList<Any>(), "offerStartAt" to "2000-01-01 00:00:00", "offerEndAt" to "2099-12-31 23:59:59"))
    }

    @After
    fun stop() = server.shutdown()

    /**
     * Flattens the "beacons" arrays of every addBeaconLogs call into one list, so single() below
     * fails if the beacon was logged twice, in one call or across two.
     */
    private fun beaconLogs() = server.ssbpLog("addBeaconLogs").flatMap { it.asJsonObject.getAsJsonArray("beacons") }.map { it.asJsonObject }

    /** iBeacon advertisement: Apple (0x004C) manufacturer data 02 15, UUID, major, minor, tx power. */
    private fun beacon(major: Int, minor: Int): ScanResult {
        // The 32 hex digits are read in pairs to give the UUID's 16 bytes; for example "b9" gives
        // 0xB9, stored as a signed byte.
        val id = uuid.replace("-", "").chunked(2).map { it.toInt(16).toByte() }
        // Major and minor are written big-endian in two bytes each: major 7 gives 00 07 and minor
        // 42 gives 00 2A. The last byte is -59.
        val data = byteArrayOf(0x02, 0x01, 0x06, 0x1A, 0xFF.toByte(), 0x4C, 0x00, 0x02, 0x15) + id +
            byteArrayOf((major shr 8).toByte(), major.toByte(), (minor shr 8).toByte(), minor.toByte(), (-59).toByte())
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        return ScanResult(device, ScanRecord.parseFromBytes(data), -60, 0L)
    }

    @Test
    fun beaconSeenIsLoggedToServerAndItsOfferShown() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Granted up front, so the SDK's permission checks pass before it tries to scan.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.BLUETOOTH_SCAN)
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        BluetoothAdapter.getDefaultAdapter().enable()

        // app_info.csv as SwitchSmile.init loads it, with the server setting pointed at this machine
        val cache = SSBPCache.getInstance(app)
        SSBPAssetRulesInitializer(app, "app_info.csv", cache).init()
        // Stored after the CSV rules are loaded, so the local server's URL replaces whatever host
        // they set.
        cache.store(SSBPCache.APP_HOST, server.baseUrl)
        SwitchSmile.initialized.set(true)
        SwitchSmile.init(app, true)
        // The scan must be registered before the next step reads the single active scan.
        waitUntil("authorized and scanning") { SwitchSmile.isScanning() }

        // single() fails if the SDK registered no scan or more than one.
        val scan = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).activeScans.single()
        // Registers the SDK's receiver for ACTION_FOUND, so the broadcast sent from the scan's
        // PendingIntent reaches it.
        app.registerReceiver(SSBPBeaconScan.BluetoothCallBackReceiver(), IntentFilter(SSBPBeaconScan.ACTION_FOUND), Context.RECEIVER_EXPORTED)
        // Delivers a batch the way the system would: callback type 1 and a list holding one
        // ScanResult.
        scan.pendingIntent()!!.send(app, 0, Intent()
            .putExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, 1)
            .putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, arrayListOf(beacon(7, 42))))

        waitUntil("beacon log on the server") { beaconLogs().isNotEmpty() }
        val log = beaconLogs().single()
        // Compared in lower case, so the test passes whichever case the log uses for the UUID.
        assertEquals(uuid, log.get("uuid").asString.lowercase())
        assertEquals("7", log.get("major").asString)
        assertEquals("42", log.get("minor").asString)

        var shown: Intent? = null
        // Each call to nextStartedActivity removes one intent, so also keeps the one that was
        // found; calling it again would return the next intent.
        waitUntil("offer popup") { shadowOf(app).nextStartedActivity?.also { shown = it } != null }
        assertEquals(SSBPOfferPopupActivity::class.java.name, shown!!.component!!.className)
        // setup() runs create, start and resume, so the title view is filled in before it is read.
        val popup = Robolectric.buildActivity(SSBPOfferPopupActivity::class.java, shown).setup().get()
        assertEquals("Free coffee", popup.mTitleTxtView.text.toString())
        assertTrue(server.calls("/v1/ssbp/getBeaconOffers").isNotEmpty())
    }

    @Test
    fun offerWithoutTextsIsStored() {
        // An offer the server sends without texts or links must still be kept, not silently dropped.
        val offers = SsbpOfferDbHelper.getInstance(ApplicationProvider.getApplicationContext())
        // Only the id and name are set; texts and links keep their defaults. add returns true when
        // the offer is stored.
        assertTrue(offers.add(TSsbpOffer().apply { offerId = "offer-no-texts"; offerName = "Tea" }))
        assertEquals("Tea", offers.findByOfferID("offer-no-texts")!!.offerName)
    }

    @Test
    fun jsonPostToUnreachableServerFailsOnce() {
        // A post while offline must report one error, not re-post and report errors without end.
        val port = ServerSocket(0).use { it.localPort }
        var errors = 0
        // The success callback does nothing; the error callback counts each failure.
        SSBPNetUtility.getInstance().postJson(ApplicationProvider.getApplicationContext(), "http://127.0.0.1:$port/v1/ssbp/addBeaconLogs",
            JSONObject(), {}, { errors++ })
        waitUntil("the error") { errors > 0 }
        // Gives any retry two more seconds to report a second error before the count is checked.
        settle(2) { errors > 1 }
        assertEquals(1, errors)
    }
}
