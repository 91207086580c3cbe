/*
 * Signs up a user, calls onReady and checks that the earn history loads the month that holds the
 * server's today and selects that day.
 */
package jp.lorvizo.townwifi.screen.point.earn.history

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import jp.lorvizo.townwifi.data.repository.PointEarnRepository
import jp.lorvizo.townwifi.screen.StandInPointApi
import jp.lorvizo.townwifi.screen.idleMainUntil
import jp.lorvizo.townwifi.ui.content.point.earn.history.PointEarnHistoryUiState
import kotlinx.coroutines.runBlocking
import org.joda.time.YearMonth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PointEarnHistoryViewModelTest {
    private val api = StandInPointApi(ApplicationProvider.getApplicationContext())

    @Test
    fun historyOpensOnTheServersCurrentMonthWithTodaySelected() = runBlocking {
        api.signUp()
        val model = PointEarnHistoryViewModel(PointEarnRepository(api.prefs, api.pointWebservice()), SavedStateHandle())

        model.onReady()
        // The wait also ends on an error, so a failed load stops here rather than at
        // idleMainUntil's limit, and the next assertion then prints the whole state.
        idleMainUntil { model.uiStateFlow.value.loadingState == null || model.uiStateFlow.value.errorReason != null }

        val state = model.uiStateFlow.value
        val content = state.contentState
        assertTrue("$state", content is PointEarnHistoryUiState.ContentState.Loaded)
        val result = (content as PointEarnHistoryUiState.ContentState.Loaded).result
        // The month is derived from result.today by way of a Date, so it is always today's own
        // year and month, whatever day of the month today is.
        assertEquals(YearMonth.fromDateFields(result.today.toDate()), result.month)
        assertEquals(result.today, state.selectedDate)
    }
}
