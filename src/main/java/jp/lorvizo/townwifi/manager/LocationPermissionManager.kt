/*
 * Records changes in the fine location permission state: the last seen state is kept in
 * Prefs.locationPermission, and each check compares it with the live state, sends a Location event
 * to FirebaseHelper when it differs, then stores the new state. The two Checker subclasses differ
 * in timing label, where-name, state source and what counts as a change. requestBuilder wires the
 * same Prefs storage and tracking into runtime permission requests, labelled with the trigger's
 * screen name.
 */
package jp.lorvizo.townwifi.manager

import android.app.Activity
import android.app.Service

import androidx.fragment.app.Fragment

import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.Prefs

import timber.log.Timber

object LocationPermissionManager {

    private const val permission = android.Manifest.permission.ACCESS_FINE_LOCATION

    fun trackIfChangedOnActivityResumed(activity: Activity) =
            OnActivityResumedChecker(activity).trackIfChanged()

    fun trackIfChangedInMonitor(service: Service) =
            MonitorChecker(service).trackIfChanged()

    fun requestBuilder(activity: Activity): PermissionState.Request.Builder {
        return buildCommonLocationRequest(PermissionState.Request.from(activity, permission))
    }

    fun requestBuilder(fragment: Fragment): PermissionState.Request.Builder {
        return buildCommonLocationRequest(PermissionState.Request.from(fragment, permission))
    }

    /**
     * The request reads and writes the same Prefs entry as Checker, so a state saved after a
     * runtime request becomes the baseline for the next resume or monitor check.
     */
    private fun buildCommonLocationRequest(builder: PermissionState.Request.Builder) =
            builder.stateGetter {
                Prefs.locationPermission.get()
            }.stateSetter {
                Prefs.locationPermission.blockingPut(it)
            }.onTrack { before, after, request ->
                FirebaseHelper.track(FirebaseHelper.TrackEvent.Location(
                        before,
                        after,
                        PermissionState.TrackTiming.RUNTIME_PERMISSION,
                        request.trigger.screenName()))
            }

    fun check(activity: Activity) =
            PermissionState.checkActivity(activity, permission)

    fun check(service: Service) =
            PermissionState.checkService(service, permission)

    abstract class Checker(val timing: PermissionState.TrackTiming) {
        fun trackIfChanged() {
            val current = getCurrentState()
            val prev = Prefs.locationPermission.get()
            val changed = detectChanged(prev, current)
            Timber.d("permission state check - ${prev} -> ${current}, timing=${timing}, changed=${changed}")
            // Prefs is written only on a change and only after the event is sent, so the stored
            // state stays the baseline until a change has been tracked.
            if (changed) {
                FirebaseHelper.track(
                        FirebaseHelper.TrackEvent.Location(prev, current, timing, getWhere()))
                Prefs.locationPermission.blockingPut(current)
            }
        }

        abstract fun detectChanged(prev: PermissionState?, curr: PermissionState): Boolean
        abstract fun getCurrentState(): PermissionState
        abstract fun getWhere(): String
    }

    class OnActivityResumedChecker(val activity: Activity) : Checker(PermissionState.TrackTiming.ACTIVITY_RESUMED) {
        override fun getWhere() = activity::class.java.simpleName
        override fun getCurrentState() = check(activity)
        /**
         * Any inequality counts here, so a missing stored state (null) or a difference beyond the
         * granted flag both trigger tracking.
         */
        override fun detectChanged(prev: PermissionState?, curr: PermissionState) = prev != curr
    }

    class MonitorChecker(val service: Service) : Checker(PermissionState.TrackTiming.MONITOR) {
        override fun getWhere() = service::class.java.simpleName
        /**
         * Only a flip of granted, or no stored state yet, counts, so the service check ignores
         * other differences that the resume check would record.
         */
        override fun detectChanged(prev: PermissionState?, curr: PermissionState) =
                prev == null || prev.granted != curr.granted

        override fun getCurrentState() = check(service)
    }
}
