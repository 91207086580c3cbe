/*
 * Defines event tracking where implementations supply only track, and every other method builds a
 * TrackableEvent and funnels into it. The button-click overloads wrap names into identifiers, and
 * the screen-show overloads do the same for screens. The composable helper logs a show for
 * whatever screen is current, each time the screen resumes.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import jp.lorvizo.townwifi.model.ButtonIdentifier
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.ScreenIdentifier
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.TrackableEvent
import jp.lorvizo.townwifi.ui.widgets.OnResume

/**
 * イベントトラッキングクラスのインタフェース
 */
interface EventTracker {
    fun track(event: TrackableEvent)

    fun trackButtonClick(buttonIdentifier: ButtonIdentifier) {
        track(TrackableEvent.ButtonClick(buttonIdentifier))
    }

    fun trackButtonClick(
        buttonName: ButtonName,
        screenName: ScreenName,
        extras: EventExtras = EventExtras.Empty,
    ) {
        // The screen identifier is built from the name alone, so the extras belong to the button
        // and not the screen.
        trackButtonClick(
            ButtonIdentifier(
                name = buttonName,
                screenIdentifier = ScreenIdentifier(
                    name = screenName,
                ),
                extras = extras,
            ),
        )
    }

    fun trackScreenShow(screenIdentifier: ScreenIdentifier) {
        track(TrackableEvent.ScreenShow(screenIdentifier))
    }

    fun trackScreenShow(screenName: ScreenName, extras: EventExtras) {
        trackScreenShow(ScreenIdentifier(screenName, extras))
    }

    @Composable
    fun TrackCurrentScreenShowOnResume() {
        // When no screen identifier is provided, nothing is tracked. key rebuilds the OnResume
        // block whenever the identifier changes.
        LocalScreenIdentifier.current?.let { screenIdentifier ->
            key(screenIdentifier) {
                OnResume {
                    trackScreenShow(screenIdentifier)
                }
            }
        }
    }
}
