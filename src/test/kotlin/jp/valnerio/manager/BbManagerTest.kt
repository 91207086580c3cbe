package jp.valnerio.manager

import android.app.Application
import android.location.Location
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import io.realm.Realm
import jp.lorvizo.townwifi.standin.ApiStandIn
import jp.valnerio.entities.coordination.ContentInfo
import jp.valnerio.entities.coordination.GroupInfo
import jp.valnerio.entities.coordination.UserGroupInfo
import jp.valnerio.enumurate.ResultStatusCode
import jp.valnerio.manager.database.RealmManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BbManagerTest {
    init {
        // the beacon server setting, pointed at the stand-in on this machine
        System.setProperty("jp.valnerio.url", ApiStandIn.start())
    }

    @Test
    fun initializeWithUnknownApiKeyReportsInvalidApiKey() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Realm.init(app)
        // the SDK's database as on a fresh install
        RealmManager.getInstance().open().apply { executeTransaction { it.deleteAll() }; close() }
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val reported = mutableListOf<ResultStatusCode>()

        val manager = BbManager.getInstance(app)
        manager.delegate = object : IBbManager {
            override fun notification(resultStatusCode: ResultStatusCode, message: String) {
                reported.add(resultStatusCode)
            }
            override fun didBeaconFound(beaconId: Long, rssi: Int, groups: List<GroupInfo>, userGroups: List<UserGroupInfo>,
                                        notifications: List<ContentInfo>, attributes: Map<String, String>) {}
            override fun didBeaconExit(beaconId: Long, groups: List<GroupInfo>, userGroups: List<UserGroupInfo>,
                                       notificationContents: List<ContentInfo>) {}
            override fun didUpdateLocations(location: Location) {}
        }
        manager.initialize("bad-key")
        // the device is online: the API key worker's network constraint is met
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("jp.valnerio.worker.api.apikey.ApiKeyWorker").get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)

        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ResultStatusCode.BB_ERROR_INVALID_APIKEY in reported) break
            Thread.sleep(50)
        }
        assertTrue("reported: $reported", ResultStatusCode.BB_ERROR_INVALID_APIKEY in reported)
        assertTrue(ApiStandIn.instance()!!.calls("/bbsdkapi/v1/auth_apikey").any { it.param("key") == "bad-key" })
    }
}
