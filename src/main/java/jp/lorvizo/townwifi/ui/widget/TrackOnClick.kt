/*
 * Wraps click handlers so that a named button click is reported to the current event tracker
 * before the given handler runs. The wrapper is remembered and rebuilt only when the name, extras,
 * handler, tracker or screen identifier changes.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import jp.lorvizo.townwifi.model.ButtonIdentifier
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.LocalScreenIdentifier

/**
 * 様々なクリックイベントで使用するOnClickを宣言する
 */
@Composable
fun trackOnClick(name: ButtonName?, onClick: () -> Unit): () -> Unit =
    trackOnClick(name, EventExtras.Empty, onClick)

@Composable
fun trackOnClick(name: ButtonName?, extras: EventExtras, onClick: () -> Unit): () -> Unit {
    val eventTracker = LocalEventTracker.current
    val screenIdentifier = LocalScreenIdentifier.current
    return remember(name, extras, onClick, eventTracker, screenIdentifier) {
        {
            // With no name or no screen identifier, tracking is skipped, but onClick still runs.
            if (name != null && screenIdentifier != null) {
                eventTracker.trackButtonClick(ButtonIdentifier(name, screenIdentifier, extras))
            }
            onClick()
        }
    }
}
