/*
 * Sends analytics events to Firebase Analytics and republishes each one on a shared flow for
 * in-process collectors. The screen-show and button-click overloads wrap their arguments into
 * identifiers and then into a TrackableEvent, and notification PendingIntentSource values become
 * the matching FirebaseEvent. Every path ends in track(event), which logs through Timber, passes
 * the name and properties to Firebase, then emits on eventFlow. Analytics and the coroutine scope
 * are looked up on each access rather than stored.
 */
package jp.lorvizo.townwifi.util

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import jp.lorvizo.townwifi.domain.manager.PendingIntentSource
import jp.lorvizo.townwifi.model.ButtonIdentifier
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.model.ScreenIdentifier
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.TrackableEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Firebaseにカスタムイベントを送信する
 */
object FirebaseEventHelper {

    /**
     * With no replay and no buffer, events emitted while nobody collects are lost, and emit
     * suspends until current subscribers take the event.
     */
    private val mutableEventFlow = MutableSharedFlow<TrackableEvent>()

    val eventFlow: SharedFlow<TrackableEvent> =
        mutableEventFlow.asSharedFlow()

    /**
     * The process-wide lifecycle scope lets emissions outlive any single screen.
     */
    private val coroutineScope: CoroutineScope
        get() = ProcessLifecycleOwner.get().lifecycleScope

    private val analytics: FirebaseAnalytics
        get() = Firebase.analytics

    fun registerUserId(id: Int) {
        analytics.setUserId(id.toString())
    }

    /**
     * Userパラメータを設定する
     */
    fun setUserProperty(name: String, value: String) {
        analytics.setUserProperty(name, value)
    }

    /**
     * 画面を表示したことを示すイベントを送信する
     */
    fun trackScreenShow(
        name: ScreenName,
        extras: EventExtras = EventExtras.Empty,
    ) {
        trackScreenShow(ScreenIdentifier(name, extras))
    }

    /**
     * 画面を表示したことを示すイベントを送信する
     */
    fun trackScreenShow(screenIdentifier: ScreenIdentifier) {
        track(TrackableEvent.ScreenShow(screenIdentifier))
    }

    /**
     * ボタンをクリックしたことを示すイベントを送信する
     */
    fun trackButtonClick(
        name: ButtonName,
        screenName: ScreenName,
        extras: EventExtras = EventExtras.Empty,
    ) {
        // Only the screen name goes into the ScreenIdentifier, and extras are attached to the
        // button identifier instead.
        trackButtonClick(name, ScreenIdentifier(screenName), extras)
    }

    /**
     * ボタンをクリックしたことを示すイベントを送信する
     */
    fun trackButtonClick(
        name: ButtonName,
        screen: ScreenIdentifier,
        extras: EventExtras = EventExtras.Empty,
    ) {
        trackButtonClick(ButtonIdentifier(name, screen, extras))
    }

    /**
     * ボタンをクリックしたことを示すイベントを送信する
     */
    fun trackButtonClick(button: ButtonIdentifier) {
        track(TrackableEvent.ButtonClick(button))
    }

    fun track(pendingIntentSource: PendingIntentSource) {
        // The when is an expression with no else, so it must cover every PendingIntentSource case.
        // Each case maps to the FirebaseEvent of the same kind, and NotificationAction also
        // carries the action name.
        val event = when (pendingIntentSource) {
            is PendingIntentSource.NotificationContent -> {
                FirebaseEvent.NotificationTap(
                    pendingIntentSource.notificationUuid,
                    pendingIntentSource.notificationName,
                    pendingIntentSource.notificationId,
                    pendingIntentSource.notificationChannelId,
                )
            }
            is PendingIntentSource.NotificationDelete -> {
                FirebaseEvent.NotificationDelete(
                    pendingIntentSource.notificationUuid,
                    pendingIntentSource.notificationName,
                    pendingIntentSource.notificationId,
                    pendingIntentSource.notificationChannelId,
                )
            }
            is PendingIntentSource.NotificationAction -> {
                FirebaseEvent.NotificationAction(
                    pendingIntentSource.actionName,
                    pendingIntentSource.notificationUuid,
                    pendingIntentSource.notificationName,
                    pendingIntentSource.notificationId,
                    pendingIntentSource.notificationChannelId,
                )
            }
        }
        track(event)
    }

    /**
     * イベントを送信する
     */
    fun track(event: TrackableEvent) {
        Timber.d("track - %s", event)
        analytics.logEvent(event.eventName, event.eventProperties)
        // Emission is launched rather than awaited, so track stays non-suspending even when emit
        // waits for collectors. Firebase has already been called by this point.
        coroutineScope.launch { mutableEventFlow.emit(event) }
    }

    /**
     * 定義したイベント名に不備がないかチェックする
     */
    private fun validateEventName() {
        // Uses Kotlin reflection to collect eventName from each nested FirebaseEvent object;
        // mapNotNull drops nested classes that have no object instance.
        val names = FirebaseEvent::class.nestedClasses
            .mapNotNull { it.objectInstance as? FirebaseEvent }
            .map { it.eventName }

        // All names longer than 40 characters are reported together with their lengths, so a
        // 42-character name shows as name(42).
        names.filter { it.length > 40 }.let {
            if (it.isNotEmpty()) {
                throw IllegalArgumentException("Maximum length of firebase event name is 40 but exceeded: ${it.joinToString { "$it(${it.length})" }}")
            }
        }

        // Grouping by the name itself leaves groups larger than one only for duplicates; two
        // objects named x are reported as x(2).
        names.groupBy { it }
            .filter { it.value.size > 1 }
            .let {
                if (it.isNotEmpty()) {
                    throw IllegalArgumentException("Duplicated firebase event name found: ${it.map { "${it.key}(${it.value.size})" }.joinToString()}")
                }
            }
    }
}
