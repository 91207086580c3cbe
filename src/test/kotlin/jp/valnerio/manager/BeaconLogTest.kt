package jp.valnerio.manager

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import jp.lorvizo.townwifi.standin.ApiStandIn
import jp.valnerio.R
import jp.valnerio.activity.BbTermsActivity
import jp.valnerio.dao.UserStatusDao
import jp.valnerio.entities.coordination.ContentInfo
import jp.valnerio.entities.coordination.GroupInfo
import jp.valnerio.entities.coordination.UserGroupInfo
import jp.valnerio.enumurate.ResultStatusCode
import jp.valnerio.manager.database.RealmManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import jp.lorvizo.townwifi.waitUntil

@RunWith(RobolectricTestRunner::class)
class BeaconLogTest {
    init {
        // the beacon server setting, pointed at the stand-in on this machine
        System.setProperty("jp.valnerio.url", ApiStandIn.start())
    }

    /** The network constraint of the SDK's pending work named [name] is met (the device is online). */
    private fun online(app: Application, name: String) {
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().last()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
    }

    @Test
    fun beaconSeenIsLoggedAndItsLogSentToServer() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.BLUETOOTH_SCAN)
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        BluetoothAdapter.getDefaultAdapter().enable()

        val manager = BbManager.getInstance(app)
        // the SDK's database as on a fresh install
        RealmManager.getInstance().open().apply { executeTransaction { it.deleteAll() }; close() }
        manager.initialize("YOUR_BEACON_API_KEY")
        online(app, "jp.valnerio.worker.api.apikey.ApiKeyWorker")
        waitUntil("API key authorized") { manager.isApiKeyAuthorized }
        manager.startMonitoring()
        manager.confirmTermsOfUse(isIgnoreIfAgreed = true, isShowNotAgreeBtn = false, isNeedScrollToAgreeBtn = false)
        Robolectric.buildActivity(BbTermsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            .findViewById<Button>(R.id.btn_agree).performClick()
        waitUntil("monitoring") { manager.isMonitoring() }

        // the device is at the station: the beacon list around it comes from the beacon API, down for maintenance at first
        val server = ApiStandIn.instance()!!
        val list = "/bbsdkapi/v1/get_monitoring_beacons"
        val before = server.calls(list).size
        server.maintenance += list
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 35.6812; longitude = 139.7671; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
        shadowOf(Looper.getMainLooper()).idle()
        online(app, "jp.valnerio.worker.api.beacon.BeaconWorker")
        waitUntil("the failed list fetch") { server.calls(list).size > before }
        server.maintenance -= list
        // its retry, at the same place, fetches the list
        val fetch = WorkManager.getInstance(app).getWorkInfosForUniqueWork("jp.valnerio.worker.api.beacon.BeaconWorker").get().last().id
        WorkManagerTestInitHelper.getTestDriver(app)!!.apply { setInitialDelayMet(fetch); setAllConstraintsMet(fetch) }
        waitUntil("the list fetched again") { server.calls(list).size > before + 1 }

        // the app asks for the beacon's position among its attributes
        UserStatusDao.getInstance().setUserStatus(attributeParams = "latitude,altitude")
        var found: Map<String, String>? = null
        manager.delegate = object : IBbManager {
            override fun notification(resultStatusCode: ResultStatusCode, message: String) {}
            override fun didBeaconFound(beaconId: Long, rssi: Int, groups: List<GroupInfo>, userGroups: List<UserGroupInfo>,
                                        notifications: List<ContentInfo>, attributes: Map<String, String>) { found = attributes }
            override fun didBeaconExit(beaconId: Long, groups: List<GroupInfo>, userGroups: List<UserGroupInfo>,
                                       notificationContents: List<ContentInfo>) {}
            override fun didUpdateLocations(location: Location) {}
        }
        val scan = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).activeScans.single()
        // a device heard without a scan record ahead of the beacon in the same batch must not drop the beacon
        val silent = ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:77:88:99:AA:BB"), null, -70, 0L)
        scan.pendingIntent()!!.send(app, 0, Intent()
            .putExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, 1)
            .putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, arrayListOf(silent, beacon(1, 1))))

        waitUntil("beacon log on the server") { server.beaconLog().any { it.getAsJsonArray("beacon_logs").size() > 0 } }
        val log = server.beaconLog().last { it.getAsJsonArray("beacon_logs").size() > 0 }.getAsJsonArray("beacon_logs").single().asJsonObject
        // an Enter of a listed beacon: its id and group from the list, the device that was heard
        assertEquals(1, log.get("beacon_id").asInt)
        assertEquals("1", log.get("group_ids").asString)
        assertEquals("00:11:22:33:44:55", log.get("address").asString)
        // the delegate heard of it with the attributes asked for: the gate's latitude and altitude from the list
        assertEquals(mapOf("latitude" to "35.6812", "altitude" to "0.0"), found)
    }

    /** iBeacon advertisement of the stand-in's station gate beacon: Apple (0x004C) data 02 15, UUID, major, minor, tx power. */
    private fun beacon(major: Int, minor: Int): ScanResult {
        val id = ByteArray(15) + byteArrayOf(1)
        val data = byteArrayOf(0x02, 0x01, 0x06, 0x1A, 0xFF.toByte(), 0x4C, 0x00, 0x02, 0x15) + id +
            byteArrayOf((major shr 8).toByte(), major.toByte(), (minor shr 8).toByte(), minor.toByte(), (-59).toByte())
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        return ScanResult(device, ScanRecord.parseFromBytes(data), -55, 0L)
    }
}
