/*
 * PointReminderLauncher opens PointReminderActivity each time the given flow emits and calls
 * onResult whenever that activity returns. PointReminderActivityView is the content the activity
 * sets.
 */
@file:JvmName("PointReminderActivityKt")

package jp.lorvizo.townwifi.activity

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.screen.stamp.PointReminderScreen
import jp.lorvizo.townwifi.theme.FigmaTheme
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import kotlinx.coroutines.flow.Flow

@Composable
fun PointReminderLauncher(
    flow: Flow<Unit>,
    onResult: () -> Unit,
) {
    val launcher = rememberLauncherForActivityResult(
        contract = PointReminderActivity.Launcher(),
    ) {
        // Runs for every result code, because the contract discards the result.
        onResult()
    }

    // Launch the reminder screen every time the flow emits
    RepeatOnLifecycle(flow) {
        flow.collect(launcher::launch)
    }
}

@Composable
internal fun PointReminderActivityView() {
    FigmaTheme {
        PointReminderScreen()
    }
}
