/*
 * Classifies a runtime permission into one of three states from its granted and rationale flags,
 * and runs a permission request for an Activity or Fragment around that classification. A Request
 * is assembled by its Builder and sends the system request through a RequestTrigger, which hides
 * whether an Activity or a Fragment issues it. When the screen forwards a permission or activity
 * result, the Request reads a caller-stored previous state and a fresh live state, may report the
 * pair through onTrack, stores the new state, and then passes both to the caller's callback.
 * Fallbacks lets that callback open another screen under the same request code, so its result
 * comes back through onActivityResult.
 */
package jp.lorvizo.townwifi.manager

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.util.Locale
import jp.lorvizo.townwifi.util.Util
import timber.log.Timber

/**
 * Each constant carries the flag pair that create maps onto it; a granted permission is GRANTED
 * whatever its rationale flag.
 */
enum class PermissionState(
        val granted: Boolean,
        val shouldShowRationale: Boolean) {
    GRANTED(true, false),
    DENIED(false, true),
    NEVER(false, false);

    enum class TrackTiming {
        RUNTIME_PERMISSION,
        ACTIVITY_RESUMED,
        MONITOR;

        /**
         * Lowercasing with Locale.US keeps names such as ACTIVITY_RESUMED as "activity_resumed"
         * whatever the device locale is.
         */
        val eventName get() = name.lowercase(Locale.US)
    }

    val eventName get() = name.lowercase(Locale.US)

    // Decides when a state check is reported through onTrack.
    enum class TrackPolicy {
        // Separate from the PermissionState constant of the same name, which is why
        // shouldTrackState qualifies each branch.
        NEVER,
        CHANGED,
        ANY
    }

    /**
     * Both launches reuse the owning Request's request code, which is the only code that
     * Request.onActivityResult accepts.
     */
    class Fallbacks(val requestCode: Int,
                    val trigger: RequestTrigger) {
        fun startActivity(intent: Intent) {
            trigger.startActivityForResult(intent, requestCode)
        }

        fun openAppDetail() {
            // When the trigger has no Activity, such as a detached Fragment, nothing is launched
            // and no result will arrive.
            trigger.activity?.let {
                trigger.startActivityForResult(Util.createPermissionIntent(it), requestCode)
            }
        }
    }

    sealed class RequestTrigger {
        data class FromActivity(val screen: Activity) : RequestTrigger() {
            override val activity get() = screen
            override fun requestPermission(permission: String, requestCode: Int) {
                ActivityCompat.requestPermissions(screen, arrayOf(permission), requestCode)
            }

            override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
                ActivityCompat.startActivityForResult(screen, intent, requestCode, options)
            }

            override fun checkPermission(permission: String): PermissionState =
                    PermissionState.checkActivity(screen, permission)

            override fun screenName(): String = screen.javaClass.simpleName
        }

        data class FromFragment(val screen: Fragment) : RequestTrigger() {
            override val activity: Activity?
                get() = screen.activity

            override fun requestPermission(permission: String, requestCode: Int) {
                screen.requestPermissions(arrayOf(permission), requestCode)
            }

            override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
                screen.startActivityForResult(intent, requestCode, options)
            }

            override fun checkPermission(permission: String): PermissionState {
                // The default state getter calls this, so a result handled while the Fragment is
                // detached throws instead of reporting a state.
                val activity = screen.activity ?: throw IllegalStateException("Fragment $screen not attached to Activity")
                return PermissionState.checkActivity(activity, permission)
            }

            override fun screenName(): String = screen.javaClass.simpleName
        }

        abstract fun requestPermission(permission: String, requestCode: Int)
        abstract fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle? = null)
        abstract fun checkPermission(permission: String): PermissionState
        abstract fun screenName(): String
        abstract val activity: Activity?
    }

    class Request(val trigger: RequestTrigger,
                  val permission: String,
                  val requestCode: Int,
                  private val trackPolicy: TrackPolicy,
                  private val stateGetter: () -> PermissionState?,
                  private val stateSetter: (PermissionState) -> Unit,
                  private val onTrack: (PrevStateLast: PermissionState?, CurrStateNow: PermissionState, Request) -> Unit,
                  private val onRequestPermissionResult: (PrevStateLast: PermissionState?, CurrStateNow: PermissionState, fallbacks: Fallbacks) -> Unit,
                  private val onFallbackActivityResult: ((PrevStateLast: PermissionState?, CurrStateNow: PermissionState) -> Unit)? = null) {

        companion object {
            fun from(activity: Activity, permission: String): Builder {
                return Builder(RequestTrigger.FromActivity(activity), permission)
            }

            fun from(fragment: Fragment, permission: String): Builder {
                return Builder(RequestTrigger.FromFragment(fragment), permission)
            }
        }

        class Builder(private var trigger: RequestTrigger,
                      private val permission: String) {

            private var requestCode = RequestCodes.REQUEST_PERMISSION
            private var trackPolicy = TrackPolicy.CHANGED
            /**
             * With this default, the "last" value is read live just like the "now" value, so both
             * usually match: GRANTED and GRANTED gives no report under CHANGED. Supply a getter
             * for a stored state to see real transitions.
             */
            private var stateGetter: () -> PermissionState? = { trigger.checkPermission(permission) }
            /**
             * The default discards the new state, so nothing persists between checks unless the
             * caller supplies a setter.
             */
            private var stateSetter: (PermissionState) -> Unit = {}
            private var onTrack: (PrevStateLast: PermissionState?, CurrStateNow: PermissionState, Request) -> Unit = { _, _, _ -> }
            private var onRequestPermissionResult: (PrevStateLast: PermissionState?, CurrStateNow: PermissionState, fallbacks: Fallbacks) -> Unit = { _, _, _ -> }
            /**
             * Left null, an activity result is still tracked and stored but reaches no caller
             * callback.
             */
            private var onFallbackActivityResult: ((PrevStateLast: PermissionState?, CurrStateNow: PermissionState) -> Unit)? = null

            fun requestCode(v: Int) = this.also { requestCode = v }
            fun trackStateOnChanged() = this.also { trackPolicy = TrackPolicy.CHANGED }
            fun trackStateOnAny() = this.also { trackPolicy = TrackPolicy.ANY }
            fun trackStateNever() = this.also { trackPolicy = TrackPolicy.NEVER }
            fun stateGetter(v: () -> PermissionState?) = this.also { stateGetter = v }
            fun stateSetter(v: (PermissionState) -> Unit) = this.also { stateSetter = v }
            fun onTrack(v: (PrevStateLast: PermissionState?, CurrStateNow: PermissionState, Request) -> Unit) = this.also { onTrack = v }
            fun onRequestPermissionResult(v: (PrevStateLast: PermissionState?, CurrStateNow: PermissionState, fallback: Fallbacks) -> Unit) = this.also { onRequestPermissionResult = v }
            fun onFallbackActivityResult(v: (PrevStateLast: PermissionState?, CurrStateNow: PermissionState) -> Unit) = this.also { onFallbackActivityResult = v }

            fun build(): Request = Request(trigger, permission, requestCode, trackPolicy, stateGetter, stateSetter, onTrack,
                    onRequestPermissionResult, onFallbackActivityResult)
        }

        /**
         * Built from the constructor's requestCode, so both result paths filter on the same code.
         */
        private val fallbacks = Fallbacks(requestCode, trigger)

        fun check(): PermissionState {
            return trigger.checkPermission(permission)
        }

        fun requestPermission() {
            trigger.requestPermission(permission, requestCode)
        }

        /**
         * Results for other request codes are ignored; the granted flags from the system result
         * are not used, and the state is read again through check.
         */
        fun onRequestPermissionResult(requestCode: Int) {
            if (requestCode != this.requestCode) return

            trackStateIfNeededAnd { last, now ->
                onRequestPermissionResult.invoke(last, now, fallbacks)
            }
        }

        fun onActivityResult(requestCode: Int) {
            if (requestCode != fallbacks.requestCode) return

            trackStateIfNeededAnd { last, now ->
                onFallbackActivityResult?.invoke(last, now)
            }
        }

        /**
         * Order matters: the getter must run before the setter so that "last" is still the
         * previous state, and onTrack runs before the caller's callback.
         */
        private fun trackStateIfNeededAnd(f: (PermissionState?, PermissionState) -> Unit) {
            val last = stateGetter.invoke()
            val now = this.check()
            val should = shouldTrackState(last, now)
            Timber.d("permission state check - $last -> $now, policy=$trackPolicy, shouldTrack=$should")
            if (should) {
                onTrack.invoke(last, now, this)
            }
            // Stored before the callback runs, so a callback that reads the stored state already
            // sees the new value.
            stateSetter.invoke(now)
            f.invoke(last, now)
        }

        private fun shouldTrackState(prev: PermissionState?, curr: PermissionState): Boolean {
            return when (trackPolicy) {
                PermissionState.TrackPolicy.NEVER -> false
                // A null previous state always counts as a change, for example null to GRANTED is
                // reported.
                PermissionState.TrackPolicy.CHANGED -> curr != prev
                PermissionState.TrackPolicy.ANY -> true
            }
        }
    }

    companion object {
        /**
         * Granted is checked first, so (true, true) yields GRANTED, (false, true) yields DENIED
         * and (false, false) yields NEVER.
         */
        fun create(granted: Boolean, shouldShowRationale: Boolean): PermissionState {
            return when {
                granted -> GRANTED
                shouldShowRationale -> DENIED
                else -> NEVER
            }
        }

        fun checkActivity(activity: Activity, permission: String): PermissionState {
            val granted = ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
            // The platform also reports no rationale before the first request, so a permission
            // that was never asked is classified as NEVER too.
            val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
            return PermissionState.create(granted = granted, shouldShowRationale = shouldShowRationale)
        }

        fun checkService(service: Service, permission: String): PermissionState {
            val granted = ContextCompat.checkSelfPermission(service, permission) == PackageManager.PERMISSION_GRANTED
            // No rationale query is made here, so a permission that is not granted always maps to
            // DENIED and never to NEVER.
            return PermissionState.create(granted = granted, shouldShowRationale = true)
        }
    }
}
