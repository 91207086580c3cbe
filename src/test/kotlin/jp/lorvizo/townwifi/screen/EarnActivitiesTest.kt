/*
 * Drives the earn screens through the app's own Application and Hilt graph against ApiStandIn. A
 * mission is acquired and the server balance rises by its points; the reminder time survives a
 * reopen and schedules unique work; a stamp fill is refused for an empty card and then fills a
 * real one; and the quiz, offerwall, game and survey pages open with tokens. Three of the four
 * tests first bootstrap USER_CREATION through createdUser, then poll view-model state with
 * idleUntil. endProcess empties the Realm stores after every test.
 */
package jp.lorvizo.townwifi.screen

import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModelProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import java.time.Duration
import jp.lorvizo.townwifi.Application
import jp.lorvizo.townwifi.activity.MainActivity
import jp.lorvizo.townwifi.activity.MissionActivity
import jp.lorvizo.townwifi.activity.PointReminderActivity
import jp.lorvizo.townwifi.di.SingletonEntryPoint
import jp.lorvizo.townwifi.model.Mission
import jp.lorvizo.townwifi.model.StampFill
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.screen.mission.MissionViewModel
import jp.lorvizo.townwifi.screen.point.earn.game.GameViewModel
import jp.lorvizo.townwifi.screen.point.earn.offer.OfferViewModel
import jp.lorvizo.townwifi.screen.point.earn.quiz.QuizViewModel
import jp.lorvizo.townwifi.screen.point.earn.stamp.StampFillDialogViewModel
import jp.lorvizo.townwifi.screen.point.earn.survey.PointSurveyViewModel
import jp.lorvizo.townwifi.screen.stamp.PointReminderViewModel
import jp.lorvizo.townwifi.standin.ApiStandIn
import jp.lorvizo.townwifi.ui.content.mission.MissionUiState.ContentState
import jp.lorvizo.townwifi.ui.content.point.earn.offer.OfferUiState
import jp.lorvizo.townwifi.ui.content.point.earn.quiz.QuizUiState
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampFillDialogUiState
import jp.lorvizo.townwifi.ui.content.point.earn.survey.PointSurveyUiState
import jp.lorvizo.townwifi.util.Bootstrapper
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.joda.time.LocalTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** The earn activities as the app starts them: its own Application (Hilt graph, repositories) against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = Application::class)
class EarnActivitiesTest {
    /**
     * This runs when the test instance is built, before any test calls
     * RuntimeEnvironment.getApplication(), which under LazyApplication ON creates the Application
     * on first access. The handle is kept to read balances and the base URL.
     */
    private val server = ApiStandIn.start().let { ApiStandIn.instance()!! }

    /**
     * The wait is measured in wall time, not looper time. Each turn advances the main looper by 50
     * ms, then sleeps 20 ms of real time so that network and Realm threads can post back. After 30
     * s the check fails with "timed out".
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.nanoTime() + Duration.ofSeconds(30).toNanos()
        while (!done()) {
            check(System.nanoTime() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @After
    fun endProcess() {
        // The app's process ends with the test, and its open Realm instances with it (the Realm stand-in keeps its stores per JVM).
        (Class.forName("io.realm.RealmStore").getDeclaredField("STORES").apply { isAccessible = true }.get(null) as MutableMap<*, *>).let { synchronized(it) { it.clear() } }
    }

    /** The user the app's start makes on the server (its USER_CREATION step). */
    private fun createdUser(app: Application): User {
        var created = false
        // The subscribe callback only flips the flag; idleUntil then drives the looper until the
        // step completes.
        Bootstrapper.bootstrap(Bootstrapper.Name.USER_CREATION).subscribe { created = true }
        idleUntil { created }
        // The provider's use case is invoked on the test thread. The returned User's id is the key
        // for the server.points lookups.
        return runBlocking { app.getOrCreateUserUseCaseProvider.get()() }
    }

    @Test
    fun missionScreenAcquiresAnAccomplishedMissionOnTheServer() {
        val app = RuntimeEnvironment.getApplication() as Application
        val user = createdUser(app)
        // The Shibuya check-in happens before MissionActivity starts, and the mission with
        // userMissionId 1 is then expected to load as ACCOMPLISHED.
        runBlocking { SingletonEntryPoint.from(app).stampRepository.acquireCheckIn("Shibuya") }
        val activity = Robolectric.buildActivity(MissionActivity::class.java).setup().get()
        val model = ViewModelProvider(activity)[MissionViewModel::class.java]
        // Re-reads the current state on every call. It returns null while the content is not
        // Loaded or a link in the chain is null, but throws if a loaded tutorial list lacks
        // userMissionId 1.
        fun first() = (model.uiStateFlow.value.contentState as? ContentState.Loaded)?.missionLists?.tutorialSection?.missions?.first { it.userMissionId == 1L }
        // Both conditions must hold: the mission is present and no load is in progress.
        idleUntil { first() != null && model.uiStateFlow.value.loadingState == null }
        val mission = first()!!
        assertEquals(Mission.Status.ACCOMPLISHED, mission.status)
        // The balance is read before the click so the assertion checks a difference: for example,
        // 100 before and a 30-point mission must give 130.
        val before = server.points(user.id)

        model.onClickAccomplishedMission(mission, false, Offset.Zero)
        idleUntil { first()?.status == Mission.Status.POINT_ACQUIRED }

        assertEquals(before + mission.point, server.points(user.id))
    }

    @Test
    fun reminderScreenSavesTheTimeAndSchedulesTheReminder() {
        val app = RuntimeEnvironment.getApplication()
        // The test WorkManager is installed before the activity exists, so the work it schedules
        // can be queried at the end.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val activity = Robolectric.buildActivity(PointReminderActivity::class.java).setup().get()
        val model = ViewModelProvider(activity)[PointReminderViewModel::class.java]
        idleUntil { !model.uiStateFlow.value.isLoading }

        model.onChangeTime(LocalTime(21, 30))
        model.onSetTime(activity)
        // Finishing the activity is the only sign the test waits on that onSetTime has completed.
        idleUntil { activity.isFinishing }

        // A new activity and view model must read 21:30 back, which shows the time was stored and
        // not just held in memory.
        val reopened = Robolectric.buildActivity(PointReminderActivity::class.java).setup().get()
        val saved = ViewModelProvider(reopened)[PointReminderViewModel::class.java]
        idleUntil { !saved.uiStateFlow.value.isLoading }
        assertEquals(LocalTime(21, 30), saved.uiStateFlow.value.time)
        // The unique work name has to match the one the reminder is enqueued under, or the list
        // comes back empty.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("PointReminderScheduleFixWorker").get().isNotEmpty())
    }

    /** MainActivity hosts the point-earn tabs; created but not shown, its Hilt factory gives each tab's view model. */
    private fun mainHost() = ViewModelProvider(Robolectric.buildActivity(MainActivity::class.java).create().get())

    @Test
    fun stampFillIsRefusedForAnEmptyCardAndFillsTheCardOnTheServer() {
        val app = RuntimeEnvironment.getApplication() as Application
        createdUser(app)
        val stamps = SingletonEntryPoint.from(app).stampRepository
        val model = mainHost()[StampFillDialogViewModel::class.java]
        // This StampFill is built locally while the user has no check-in yet. The state must leave
        // Normal and end in Error, which the message shows if it does not.
        model.onStampFill(StampFill(5, 1, false, "stamp_fill"))
        idleUntil { model.uiStateFlow.value !is StampFillDialogUiState.Normal }
        assertTrue("${model.uiStateFlow.value}", model.uiStateFlow.value is StampFillDialogUiState.Error)

        // The real fill comes from the server response after a Shibuya check-in. Both Either.Right
        // casts fail the test if the repository returned an error instead.
        val fill = runBlocking { stamps.acquireCheckIn("Shibuya"); (stamps.getResponse() as Either.Right).value.stampFill!! }
        model.onLaunch()
        var finished = false
        // The collector is launched before onStampFill so that a finish event emitted right away
        // is not missed; first() stops collecting after one value.
        model.viewModelScope.launch { model.onFinishFlow.first(); finished = true }

        model.onStampFill(fill)
        idleUntil { finished }

        val card = runBlocking { (stamps.getResponse() as Either.Right).value }
        // A filled card holds exactly stampFrameCount stamps.
        assertEquals(card.stampFrameCount, card.stamps.size)
    }

    @Test
    fun pointEarnTabsOpenTheirPagesWithTokensFromTheServer() {
        createdUser(RuntimeEnvironment.getApplication() as Application)
        val base = server.baseUrl
        val host = mainHost()
        val quiz = host[QuizViewModel::class.java].apply { onReady() }
        val offer = host[OfferViewModel::class.java].apply { onReady() }
        val survey = host[PointSurveyViewModel::class.java]
        val game = host[GameViewModel::class.java]
        val urls = mutableListOf<String>()
        // Both collectors subscribe before any action that emits. The game URL comes first because
        // onStartGame runs before the survey click, and urls[0] and urls[1] rely on that order.
        game.viewModelScope.launch { urls += game.requestedUriFlow.first().toString() }
        survey.viewModelScope.launch { urls += survey.urlFlow.first() }

        game.onStartGame()
        // The game URL has to arrive here, so the survey click below adds the second entry.
        idleUntil { quiz.uiStateFlow.value.contentState is QuizUiState.ContentState.Loaded && offer.uiStateFlow.value.contentState is OfferUiState.ContentState.Loaded &&
            survey.uiStateFlow.value.contentState is PointSurveyUiState.ContentState.Loaded && urls.isNotEmpty() }
        survey.onSurveyClick((survey.uiStateFlow.value.contentState as PointSurveyUiState.ContentState.Loaded).value.surveys.first())
        idleUntil { urls.size == 2 }

        // Each page URL has to start with the server's base URL, its path and a client_token that
        // begins with the page's name.
        assertTrue((quiz.uiStateFlow.value.contentState as QuizUiState.ContentState.Loaded).url.startsWith("$base/quiz?client_token=quiz"))
        assertTrue((offer.uiStateFlow.value.contentState as OfferUiState.ContentState.Loaded).url.startsWith("$base/v2/offerwall?client_token=offerwall"))
        assertTrue(urls[0], urls[0].startsWith("$base/game?client_token=game"))
        assertTrue(urls[1], urls[1].startsWith("$base/point_survey/"))
    }
}
