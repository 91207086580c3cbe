/*
 * Wraps the default EventBus. Activities and fragments register on resume and unregister on pause,
 * so they receive posted events only while resumed. Each send method wraps its arguments in one
 * event object and posts it.
 */
package jp.lorvizo.townwifi.manager

import android.app.Activity
import androidx.fragment.app.Fragment
import jp.lorvizo.townwifi.model.Wifi
import org.greenrobot.eventbus.EventBus

object EventManager {

    val eventBus: EventBus
        get() = EventBus.getDefault()

    //
    // Activityの操作
    //
    fun onResume(act: Activity) {
        // Each register needs a matching onPause for the same object, or it stays subscribed.
        eventBus.register(act)
    }

    fun onPause(act: Activity) {
        eventBus.unregister(act)
    }

    //
    // Fragmentの操作
    //
    fun onResume(frg: Fragment) {
        eventBus.register(frg)
    }

    fun onPause(frg: Fragment) {
        eventBus.unregister(frg)
    }

    //
    // Eventの送信
    //
    fun analysisShare(packageName: String) {
        eventBus.post(AnalysisShareEvent(packageName))
    }

    /**
     * The event classes are plain data holders, and subscribers pick them by type.
     */
    class AnalysisShareEvent(val packageName: String)

    //
    // Eventの送信
    //
    fun wifiDetail(tabIndex: Int, wifi: Wifi) {
        eventBus.post(WifiDetailEvent(tabIndex, wifi))
    }

    class WifiDetailEvent(val tabIndex: Int, val wifi: Wifi)

    fun selectCountry(position: Int) {
        eventBus.post(SelectCountryEvent(position))
    }

    class SelectCountryEvent(val position: Int)

    fun showRequestHomeWifi() {
        eventBus.post(ShowRequestHomeWifiEvent())
    }

    /**
     * Carries no data, so the event type alone is the signal.
     */
    class ShowRequestHomeWifiEvent

    fun showAnalysisDetail() {
        eventBus.post(ShowAnalysisDetailEvent())
    }

    class ShowAnalysisDetailEvent
}
