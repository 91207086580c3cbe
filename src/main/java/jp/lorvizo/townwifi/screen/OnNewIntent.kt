/*
 * Forwards intents delivered to an activity into Compose: while this composable stays composed,
 * each new intent reaches the callback, with the launch intent passed once first.
 */
package jp.lorvizo.townwifi.screen

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.util.Consumer
import jp.lorvizo.townwifi.ui.widgets.extensions.getActivity

/**
 * [activity] に届いた新しい intent を [onNewIntent] コールバックで受け取る。
 * [initialIntent] があれば、最初にそれも [onNewIntent] に渡す
 */
@Composable
fun OnNewIntent(
    activity: ComponentActivity? = LocalContext.current.getActivity() as? ComponentActivity,
    initialIntent: Intent? = LocalContext.current.getActivity()?.intent,
    onNewIntent: (Intent) -> Unit
) {
    // Without a ComponentActivity, no listener is registered and the callback never runs, not even
    // for the initial intent.
    if (activity == null) return
    // Keyed on the activity, so a different activity re-registers and replays the initial intent.
    DisposableEffect(activity) {
        // 起動時の intent も一度通知する
        initialIntent?.let(onNewIntent)
        val listener = Consumer<Intent> {
            onNewIntent(it)
        }
        activity.addOnNewIntentListener(listener)
        // Unregistering stops intents reaching a departed composable.
        onDispose {
            activity.removeOnNewIntentListener(listener)
        }
    }
}
