/*
 * Drives the beacon SDK's manager end to end under Robolectric against the ApiStandIn server,
 * whose address goes into a system property when each test instance is created. Each test
 * initializes Realm and a test WorkManager and obtains the manager. It then releases the SDK's
 * enqueued work through the WorkManager test driver and polls for the outcome. The outcomes
 * checked are an invalid-key report reaching the delegate, periodic workers rescheduled after
 * their intervals change, and a replaced request's callbacks becoming collectable.
 */
package jp.valnerio.manager

import android.app.Application
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.gson.Gson
import io.realm.Realm
import java.lang.ref.WeakReference
import jp.lorvizo.townwifi.standin.ApiStandIn
import jp.lorvizo.townwifi.waitUntil
import jp.valnerio.Define
import jp.valnerio.dao.BbSettingsDao
import jp.valnerio.dao.SdkConfigDao
import jp.valnerio.entities.coordination.ContentInfo
import jp.valnerio.entities.coordination.GroupInfo
import jp.valnerio.entities.coordination.UserGroupInfo
import jp.valnerio.enumurate.ResultStatusCode
import jp.valnerio.enumurate.SendCategory
import jp.valnerio.manager.database.RealmManager
import jp.valnerio.utils.PrefUtil
import jp.valnerio.worker.api.apikey.ResponseData
import jp.valnerio.worker.api.beacon.BeaconWorker
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BbManagerTest {
    /**
     * This is set in init, so the URL is in place before any test body calls
     * BbManager.getInstance.
     */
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
        // Work the SDK enqueues with constraints or delays stays pending until the test driver
        // marks those constraints or delays as met.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val reported = mutableListOf<ResultStatusCode>()

        val manager = BbManager.getInstance(app)
        // Only notification records anything; the beacon and location callbacks are left empty
        // because this test expects no beacon events.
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

        // The loop polls up to 100 times, 50 ms apart, which is about 5 s in all. Each pass idles
        // the main looper so callbacks posted there can run, and the loop exits as soon as the
        // invalid-key code has been reported.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ResultStatusCode.BB_ERROR_INVALID_APIKEY in reported) break
            Thread.sleep(50)
        }
        // The failure message lists every code that was reported, so a failing run shows what
        // arrived instead.
        assertTrue("reported: $reported", ResultStatusCode.BB_ERROR_INVALID_APIKEY in reported)
        // This checks that the key actually reached auth_apikey as its key parameter, not only
        // that an error was reported.
        assertTrue(ApiStandIn.instance()!!.calls("/bbsdkapi/v1/auth_apikey").any { it.param("key") == "bad-key" })
    }

    @Test
    fun scheduledWorkersTakeAChangedIntervalAfterARun() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Realm.init(app)
        RealmManager.getInstance().open().apply { executeTransaction { it.deleteAll() }; close() }
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        // intervals from an earlier start: user status every 900 s, beacon list every 300 s (the server now says 600 and 120)
        SdkConfigDao.getInstance().saveSdkConfigFromApiKey(Gson().fromJson("""{"get_status_interval":900}""", ResponseData::class.java))
        PrefUtil.setInt(app, Define.PREF_FILE_BB_LOCATION, Define.PREF_KEY_UPDATE_INTERVAL, 300)
        val manager = BbManager.getInstance(app)
        manager.initialize("YOUR_BEACON_API_KEY")
        val workManager = WorkManager.getInstance(app)
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        driver.setAllConstraintsMet(workManager.getWorkInfosForUniqueWork("jp.valnerio.worker.api.apikey.ApiKeyWorker").get().single().id)
        // The periodic workers below are looked up only after authorization has completed.
        waitUntil("API key authorized") { manager.isApiKeyAuthorized }

        // a period of each passes, online: each runs once
        val status = workManager.getWorkInfosForUniqueWork("jp.valnerio.worker.api.apikey.UserStatusWorker").get().single().id
        // Several requests may carry this tag, so the filter keeps only periodic ones; single
        // fails if there are none or more than one.
        val list = workManager.getWorkInfosByTag(BeaconWorker::class.java.name).get().single { it.periodicityInfo != null }.id
        // For periodic work, meeting the constraints is not enough. setPeriodDelayMet also makes
        // the current period count as elapsed, so each worker runs once now.
        for (id in listOf(status, list)) driver.apply { setAllConstraintsMet(id); setPeriodDelayMet(id) }
        // each is scheduled again with the new interval, the old one cancelled (or replaced under its unique name)
        waitUntil("both rescheduled") { listOf(status, list).all { workManager.getWorkInfoById(it).get()?.state in listOf(null, WorkInfo.State.CANCELLED) } }
    }

    @Test
    fun aReplacedNotifiedContentsRequestLetsGoOfItsCallbacks() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Realm.init(app)
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // The API key is written straight into the settings; this test never calls initialize.
        BbSettingsDao.getInstance().setBbSettings(apiKey = "YOUR_BEACON_API_KEY")
        val manager = BbManager.getInstance(app)
        // Capturing the local answer makes each failure lambda a new object, whereas a
        // non-capturing lambda may be a cached singleton that is never collected. Only a weak
        // reference is returned, so once ask() returns, any strong reference must be held by the
        // manager.
        fun ask(): WeakReference<Any> {
            var answer = ""
            val failure = { message: String -> answer = message }
            manager.getNotifiedContents(SendCategory.ALL, 1, null, null, null, { _, _ -> }, failure)
            return WeakReference(failure)
        }

        val first = ask()
        // This runs whatever the first request posted to the main thread before the second ask is
        // made.
        shadowOf(Looper.getMainLooper()).idle()
        // the app asks again while offline: the first request is replaced and never answers
        ask()
        // System.gc is only a request, so it is repeated on every poll. The weak reference clears
        // only once nothing holds the first failure callback.
        waitUntil("the first call's callbacks let go") { System.gc(); first.get() == null }
    }
}
