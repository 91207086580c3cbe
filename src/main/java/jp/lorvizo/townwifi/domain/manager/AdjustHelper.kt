/*
 * Sets up the Adjust SDK in the production environment and sends fixed event tokens for active-day
 * milestones. init must run before track. It forwards each attribution's adid to Firebase as a
 * user property plus an event. It also mirrors every activity's resume and pause into Adjust so
 * sessions are counted.
 */
package jp.lorvizo.townwifi.domain.manager

import android.app.Activity
import android.app.Application
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.model.realm.UserActiveDay
import jp.lorvizo.townwifi.model.realm.UserActiveDay.Type.GAME
import jp.lorvizo.townwifi.model.realm.UserActiveDay.Type.POINT
import jp.lorvizo.townwifi.model.realm.UserActiveDay.Type.QUIZ
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import jp.lorvizo.townwifi.util.SimpleActivityLifecycleCallbacks

object AdjustHelper {

    /**
     * Each entry pairs an activity type and a day count with an Adjust event token, and only the
     * listed day counts have tokens.
     */
    enum class TrackEvent(
        val type: UserActiveDay.Type,
        val dayCount: Int,
        val eventToken: String
    ) {
        PointActiveDay1(POINT, 1, "2y5oro"),
        PointActiveDay7(POINT, 7, "pzziqz"),
        PointActiveDay14(POINT, 14, "39tb9i"),
        PointActiveDay21(POINT, 21, "bf1b1b"),
        PointActiveDay30(POINT, 30, "2e2ifx"),

        QuizActiveDay1(QUIZ, 1, "cm1vfi"),
        QuizActiveDay7(QUIZ, 7, "xsv33w"),
        QuizActiveDay30(QUIZ, 30, "vhli2p"),

        GameActiveDay1(GAME, 1, "v35qe8"),
        GameActiveDay7(GAME, 7, "xn23ob"),
        GameActiveDay30(GAME, 30, "l2p272");

        companion object {
            /**
             * Scans the entries in order and returns null when no pair matches, e.g. (QUIZ, 14),
             * so callers must handle a milestone with no event.
             */
            fun from(type: UserActiveDay.Type, dayCount: Int) = values().firstOrNull {
                it.type == type && it.dayCount == dayCount
            }
        }
    }

    fun init(application: Application) {
        val environment = AdjustConfig.ENVIRONMENT_PRODUCTION
        val config = AdjustConfig(application, "YOUR_ADJUST_APP_TOKEN", environment, true)
        config.setLogLevel(LogLevel.SUPRESS)
        config.setOnAttributionChangedListener {
            FirebaseEventHelper.setUserProperty("adjust_adid", it.adid)
            FirebaseEventHelper.track(FirebaseEvent.AdjustAdidReceive)
        }
        Adjust.onCreate(config)
        // Registered after Adjust.onCreate so the first resume reaches an SDK that already has its
        // config.
        application.registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                Adjust.onResume()
            }

            override fun onActivityPaused(activity: Activity) {
                Adjust.onPause()
            }
        })
    }

    fun track(event: TrackEvent) {
        // Sends only the token; no revenue or callback parameters are attached.
        Adjust.trackEvent(AdjustEvent(event.eventToken))
    }
}
