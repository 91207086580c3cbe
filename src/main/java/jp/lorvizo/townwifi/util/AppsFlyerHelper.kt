/*
 * Wraps the AppsFlyer SDK singletons to start tracking, attach the app's user id as customer id,
 * log named events and record the acquisition channel. init picks one of two paths. With a stored
 * user, the customer id is set before tracking starts. Without one, the SDK is told to wait for a
 * customer id, and registerUserId later supplies it and releases tracking. ConversionListener
 * reports failures to Crashlytics and copies the attribution channel onto the user. If no user
 * exists yet, the channel is parked in Prefs.pendingChannel instead.
 */
package jp.lorvizo.townwifi.util

import android.content.Context

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.AppsFlyerProperties

import jp.lorvizo.townwifi.Application
import jp.lorvizo.townwifi.Settings
import jp.lorvizo.townwifi.extensions.orFalse
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.model.UserActiveDay
import jp.lorvizo.townwifi.service.DebugOverlayService

import timber.log.Timber

object AppsFlyerHelper {

    private fun getLib(): AppsFlyerLib {
        return AppsFlyerLib.getInstance()
    }

    private fun getProps(): AppsFlyerProperties {
        return AppsFlyerProperties.getInstance()
    }

    fun init(application: Application) {
        val user = Prefs.user.get()
        if (user != null) {
            initImmediately(application, user)
        } else {
            initToWait(application)
        }
    }

    private fun initImmediately(application: Application, user: User) {
        Timber.d("Initialize AppsFlyer immediately")
        getLib().init(Settings.appsFlyer.devKey, ConversionListener(), application.applicationContext)
        getLib().setCustomerUserId(user.id.toString())
        getLib().startTracking(application)
    }

    /**
     * Tracking is started here, but waitForCustomerUserId(true) holds it back until
     * setCustomerIdAndTrack is called from registerUserId.
     */
    private fun initToWait(application: Application) {
        Timber.d("Wait for initializing")
        getLib().waitForCustomerUserId(true)
        getLib().init(Settings.appsFlyer.devKey, ConversionListener(), application.applicationContext)
        getLib().startTracking(application)
    }

    fun registerUserId(context: Context) {
        // Acts only while the SDK property holding the customer id is still unset, so repeated
        // calls after the id is set do nothing.
        if (getProps().getString("AppUserId") == null) {
            val user: User? = Prefs.user.get()
            if (user != null) {
                // When the SDK property for waiting mode is true, the id is set and the held
                // tracking is released in one call; otherwise only the id is set.
                if (getProps().getBoolean("waitForCustomerId", false)) {
                    Timber.d("Set user id and initialize AppsFlyer")
                    getLib().setCustomerIdAndTrack(user.id.toString(), context)
                } else {
                    Timber.d("Set user id")
                    getLib().setCustomerUserId(user.id.toString())
                }
            }
        }
    }

    fun track(context: Context, event: TrackEvent) {
        Timber.d("track - ${event.eventName}")
        // Events are sent without any value map; only the name from TrackEvent is used.
        getLib().trackEvent(context.applicationContext, event.eventName, null)
    }

    fun updateServerUninstallToken(context: Context, token: String) {
        getLib().updateServerUninstallToken(context, token)
    }

    fun disableDebug() {
    }

    fun enableDebug(handler: DebugOverlayService.DebugOverlay.DebugHandler) {
    }

    private var debugHandler: DebugOverlayService.DebugOverlay.DebugHandler? = null

    private class ConversionListener : AppsFlyerConversionListener {

        companion object {
            val KEY_STATUS = "af_status"
            val KEY_MEDIA_SOURCE = "media_source"
            val KEY_IS_FIRST_LAUNCH = "is_first_launch"
        }

        override fun onAppOpenAttribution(conversionData: Map<String, String>?) {
            Timber.d("onAppOpenAttribution - $conversionData")
        }

        override fun onAttributionFailure(error: String?) {
            Timber.w("onAttributionFailure - $error")
            CrashlyticsHelper.report(AttributionFailureException(error))
        }

        /**
         * The channel comes from media_source whenever that key exists, otherwise from af_status.
         * For example, {af_status=Organic} gives Organic, while adding media_source=x gives x. A
         * media_source value that is not a String gives null.
         */
        override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>?) {
            Timber.d("onConversionDataSuccess - $conversionData")
            if (conversionData == null) return

            // Channel
            val isFirst = (conversionData[KEY_IS_FIRST_LAUNCH] as? Boolean).orFalse()
            val user = Prefs.user.get()
            // An existing channel on the user is never overwritten, because both inner branches
            // require the user or its channel to be null.
            if (isFirst || user == null || user.channel == null) {
                var channel = conversionData[KEY_STATUS] as? String
                if (conversionData.containsKey(KEY_MEDIA_SOURCE)) {
                    channel = conversionData[KEY_MEDIA_SOURCE] as? String
                }
                if (user == null) {
                    // Only the first non-null channel is parked, so later callbacks cannot replace
                    // the pending value.
                    if (channel != null && Prefs.pendingChannel.get() == null) {
                        Timber.d("Pending to set channel as user is null")
                        Prefs.pendingChannel.put(channel)
                    }
                } else if (user.channel == null) {
                    Timber.i("Set channel: $channel")
                    user.channel = channel
                    user.save()
                }
            }
        }

        override fun onConversionDataFail(errorMessage: String?) {
            Timber.w("onConversionDataFail - $errorMessage")
            CrashlyticsHelper.report(ConversionDataFailException(errorMessage))
        }

        class ConversionDataFailException(message: String?) : Exception(message)

        class AttributionFailureException(message: String?) : Exception(message)
    }

    sealed class TrackEvent(val eventName: String) {
        object UserCreate : TrackEvent("user_create")
        object OnboardingComplete : TrackEvent("onboarding_complete")
        object AuthSucceed : TrackEvent("auth_succeed")
        object CampaignTap : TrackEvent("compaign_tap")
        /**
         * The event name is built from the type key and the day count, so a key k with dayCount 7
         * gives k_active_day7.
         */
        class ActiveDay(type: UserActiveDay.Type, dayCount: Int) : TrackEvent("${type.key}_active_day$dayCount")
    }
}
