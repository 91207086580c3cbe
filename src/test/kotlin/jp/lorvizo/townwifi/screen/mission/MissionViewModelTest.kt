package jp.lorvizo.townwifi.screen.mission

import android.app.Application
import androidx.compose.ui.geometry.Offset
import androidx.test.core.app.ApplicationProvider
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.repository.MissionRepository
import jp.lorvizo.townwifi.data.repository.PointEarnRepository
import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.model.Mission
import jp.lorvizo.townwifi.screen.StandInPointApi
import jp.lorvizo.townwifi.screen.idleMainUntil
import jp.lorvizo.townwifi.ui.content.mission.MissionUiState.ContentState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MissionViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val api = StandInPointApi(app)
    private val webservice = api.pointWebservice()

    private suspend fun loadedModel(): MissionViewModel {
        val model = MissionViewModel(
            app, MissionRepository(api.prefs, webservice), StampRepository(api.prefs, webservice), PointEarnRepository(api.prefs, webservice)
        )
        idleMainUntil { model.uiStateFlow.value.loadingState == null || model.uiStateFlow.value.errorReason != null }
        return model
    }

    private fun MissionViewModel.tutorial(id: Long) =
        (uiStateFlow.value.contentState as ContentState.Loaded).missionLists.tutorialSection.missions.first { it.userMissionId == id }

    @Test
    fun acquiringAnAccomplishedMissionCreditsItsPointsOnTheServer() = runBlocking {
        val user = api.signUp()
        webservice.acquireCheckIn(PointWebservice.AcquireCheckInParam("Shibuya"))
        val model = loadedModel()
        val first = model.tutorial(1)
        assertEquals(Mission.Status.ACCOMPLISHED, first.status)
        val before = api.server.points(user.id)

        model.onClickAccomplishedMission(first, false, Offset.Zero)
        idleMainUntil { model.uiStateFlow.value.loadingState == null || model.uiStateFlow.value.errorReason != null }

        assertEquals(Mission.Status.POINT_ACQUIRED, model.tutorial(1).status)
        assertEquals(before + first.point, api.server.points(user.id))
    }

    @Test
    fun serverRefusingAMissionNotYetAccomplishedShowsAnError() = runBlocking {
        val user = api.signUp()
        val model = loadedModel()
        val before = api.server.points(user.id)

        model.onClickAccomplishedMission(model.tutorial(2), false, Offset.Zero)
        idleMainUntil { model.uiStateFlow.value.errorReason != null }

        assertNotNull(model.uiStateFlow.value.errorReason)
        assertEquals(before, api.server.points(user.id))
    }
}
