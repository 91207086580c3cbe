/*
 * Shows the point reminder time picker and wires its events to PointReminderViewModel. Each time
 * change is logged as an analytics event before the view model stores it, confirming hands the
 * save to the view model, and skipping closes the hosting activity without saving.
 */
package jp.lorvizo.townwifi.screen.stamp

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.ui.content.stamp.PointReminderContent
import jp.lorvizo.townwifi.ui.extensions.rememberTopAppBarNavigation
import jp.lorvizo.townwifi.ui.widgets.extensions.getActivity
import jp.lorvizo.townwifi.util.FirebaseEventHelper

@Composable
fun PointReminderScreen(model: PointReminderViewModel = hiltViewModel()) {
    // Collection pauses while the lifecycle is below STARTED, so the content only recomposes with
    // state while the screen is visible.
    val state by model.uiStateFlow.collectAsStateWithLifecycle()
    // The same context is passed to onSetTime, where the view model uses it to schedule work and
    // close the activity.
    val context = LocalContext.current
    PointReminderContent(
        modifier = Modifier.fillMaxSize(),
        uiState = state,
        navigation = rememberTopAppBarNavigation(context),
        onChangeTime = { time ->
            FirebaseEventHelper.track(FirebaseEvent.PointReminderSet(time))
            model.onChangeTime(time)
        },
        onSetTime = { model.onSetTime(context) },
        onSkip = { context.getActivity()?.finish() },
    )
}
