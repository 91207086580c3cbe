/*
 * Shows the screen after a packet share and hands the content the shared megabytes as whole
 * gigabytes plus a snackbar state. An optional message appears once as a snackbar. Closing logs a
 * dismiss click and finishes the activity. Sharing logs an event and opens a plain-text chooser
 * containing the same gigabyte count.
 */
package jp.lorvizo.townwifi.screen.mineo.achievement

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.app.ShareCompat
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.TrackableEvent
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.mineo.achievement.MineoAchievementContent
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState
import jp.lorvizo.townwifi.ui.widgets.extensions.getActivity

/**
 * mineo シェア達成後画面
 *
 * @param packets 共有したパケット数 (MB)
 * @param message シンプルなテキストメッセージ
 */
@Composable
fun MineoAchievementScreen(packets: Int, message: String?) {
    val context = LocalContext.current
    val tracker = LocalEventTracker.current

    // remember keeps one snackbar state across recompositions, so the effect and the content's
    // host use the same instance.
    val snackbarState = remember { FigmaSnackbarHostState() }

    // Integer division truncates: 1536 MB gives 1 and anything under 1024 MB gives 0.
    val gb = packets / 1024

    /**
     * 画面表示時に snackbar を表示する
     */
    LaunchedEffect(key1 = Unit) {
        // Keyed on Unit, the effect runs once on entering composition; a null message shows
        // nothing.
        if (message != null) {
            snackbarState.showAsSerif(message)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = stringResource(id = R.string.mineo_achievement_title),
                navigation = TopAppBarNavigation.Close {
                    tracker.trackButtonClick(ButtonName.DISMISS, ScreenName.MINEO_SHARE)
                    // If no activity is found, the tap only records the click.
                    context.getActivity()?.finish()
                },
            )
        },
    ) { paddingValues ->
        MineoAchievementContent(
            modifier = Modifier.padding(paddingValues),
            snackbarHostState = snackbarState,
            gigaBytes = gb,
            onShare = {
                tracker.track(TrackableEvent.PointMineoShareActionSheet)

                ShareCompat.IntentBuilder(context)
                    .setText(context.getString(R.string.mineo_achievement_share_message, gb))
                    .setType("text/plain")
                    .startChooser()
            },
        )
    }
}
