package jp.lorvizo.townwifi.screen.stamp

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import jp.lorvizo.townwifi.data.repository.NotificationSettingsRepository
import jp.lorvizo.townwifi.model.PointReminderNotificationSetting
import jp.lorvizo.townwifi.screen.StandInPointApi
import jp.lorvizo.townwifi.screen.idleMainUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.joda.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PointReminderViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val api = StandInPointApi(app)

    @Test
    fun settingATimeSavesTheReminderAndSchedulesIt() = runBlocking {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val model = PointReminderViewModel(NotificationSettingsRepository(api.prefs, api.pointWebservice()))
        idleMainUntil { !model.uiStateFlow.value.isLoading }

        model.onChangeTime(LocalTime(21, 30))
        model.onSetTime(app)
        idleMainUntil { !model.uiStateFlow.value.isLoading }

        assertEquals(PointReminderNotificationSetting(true, LocalTime(21, 30)), api.prefs.pointReminderNotificationSetting.first())
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("PointReminderScheduleFixWorker").get()
        assertEquals(1, work.size)
    }
}
