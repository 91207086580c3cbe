package jp.lorvizo.townwifi.activity

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import androidx.appcompat.widget.SwitchCompat
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import jp.dormelix.ssbp.lite.SwitchSmile
import jp.lorvizo.townwifi.Application
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.Settings
import jp.lorvizo.townwifi.standin.ApiStandIn
import jp.lorvizo.townwifi.util.Bootstrapper
import jp.valnerio.manager.BbManager
import jp.valnerio.manager.database.RealmManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import jp.lorvizo.townwifi.waitUntil

/** The beacon switch of the settings screen starts and stops both beacon SDKs, which the app's start initialised. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = Application::class)
class BluetoothSettingActivityTest {

    @Test
    fun switchStartsAndStopsBothSdks() {
        ApiStandIn.start()
        val server = ApiStandIn.instance()!!
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        BluetoothAdapter.getDefaultAdapter().enable()
        // the app's LIBS step initialises both SDKs (BeaconHelper.init), as the app's screens wait for it
        Bootstrapper.waitMinimal()
        // the beacon SDK's work runs on the test WorkManager; its database as on a fresh install
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        RealmManager.getInstance().open().apply { executeTransaction { it.deleteAll() }; close() }
        val activity = Robolectric.buildActivity(BluetoothSettingActivity::class.java).setup().get()
        val switch = activity.findViewById<SwitchCompat>(R.id.sw_bluetooth)

        switch.performClick()

        waitUntil("SSBP scanning") { SwitchSmile.isScanning() }
        // the device is online: the beacon SDK's API key check runs
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("jp.valnerio.worker.api.apikey.ApiKeyWorker").get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        waitUntil("the beacon SDK's key sent to its server") {
            server.calls("/bbsdkapi/v1/auth_apikey").any { it.param("key") == Settings.unerry.apiKey }
        }
        // Authorized, with no terms agreement needed for this key, the beacon SDK monitors: its BLE scan is registered.
        waitUntil("beacon monitoring") { BbManager.getInstance(app).isMonitoring() }
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).activeScans.any { it.pendingIntent() != null })

        switch.performClick()

        waitUntil("both stopped") { !SwitchSmile.isScanning() && !BbManager.getInstance(app).isMonitoring() }
        assertFalse(switch.isChecked)
    }
}
