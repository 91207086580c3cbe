/*
 * Coordinates beacon scanning across the ValneRioHelper and SSBPHelper providers, gated on a
 * stored user choice and the fine-location permission. The stored choice and the permission are
 * combined into a Status, and its available flag decides whether start and toggleByStatus start
 * every provider. stop, and the stopping branch of toggleByStatus, stop every provider and track
 * an off event. init should run before any start so each provider has been given the Application
 * first. Location permission requests go through RxPermissions, built from a Fragment or an
 * Activity, and resolve to a PermissionResult, with a rationale dialog builder for the UI.
 */
package jp.lorvizo.townwifi.manager

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.activity.content
import jp.lorvizo.townwifi.activity.negativeText
import jp.lorvizo.townwifi.activity.onNegative
import jp.lorvizo.townwifi.activity.onPositive
import jp.lorvizo.townwifi.activity.positiveText
import jp.lorvizo.townwifi.extensions.dialog
import jp.lorvizo.townwifi.extensions.isGranted
import jp.lorvizo.townwifi.util.ValneRioHelper
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.Prefs
import timber.log.Timber

object BeaconHelper {

    /**
     * Providers are initialised, started and stopped in this array order.
     */
    private val beaconProviders = arrayOf<BeaconProvider>(ValneRioHelper, SSBPHelper)

    /**
     * Null means no choice has been stored yet, which Status reads as agreement not given.
     */
    var isEnabled: Boolean?
        get() = Prefs.isBeaconEnabled.get()
        set(value) {
            // Assigning null is ignored, so this setter cannot reset a stored choice back to
            // unanswered.
            value?.also { Prefs.isBeaconEnabled.put(it) }
        }

    data class Status(
        val isAgreementPassed: Boolean,
        val isEnabled: Boolean,
        val isGranted: Boolean
    ) {

        /**
         * True only when all three flags hold, so any single false keeps beacons off.
         */
        val available = isAgreementPassed && isEnabled && isGranted

        companion object {
            /**
             * Example: nothing stored gives agreement false and enabled false, and a stored false
             * gives agreement true but enabled false; both are unavailable, so only a stored true
             * plus the granted permission makes it available.
             */
            fun get(context: Context): Status = BeaconHelper.isEnabled.let {
                Status(
                    // any stored choice means the user has already answered
                    isAgreementPassed = it != null,
                    isEnabled = it == true,
                    isGranted = context.isGranted(ACCESS_FINE_LOCATION)
                )
            }
        }
    }

    fun init(application: Application) {
        beaconProviders.forEach {
            Timber.d("${it::class.java.simpleName} init")
            it.init(application)
        }
        // Right after the providers are initialised, they are started or stopped to match the
        // current status.
        toggleByStatus(application)
    }

    fun start(context: Context): Status =
        getStatus(context).also {
            // When unavailable nothing is stopped here, unlike toggleByStatus, but the status is
            // still returned so the caller can decide what to ask for next.
            if (it.available) {
                // The stored user, if any, is registered with SSBPHelper before the providers
                // start.
                Prefs.user.get()?.let { user ->
                    SSBPHelper.register(user)
                }
                beaconProviders.forEach {
                    Timber.d("${it::class.java.simpleName} start")
                    it.start(context)
                }
                FirebaseHelper.track(FirebaseHelper.TrackEvent.V1BeaconOn)
            }
        }

    fun stop() {
        // The off event is tracked on every call, whether or not the providers were running.
        FirebaseHelper.track(FirebaseHelper.TrackEvent.V1BeaconOff)
        beaconProviders.forEach {
            Timber.d("${it::class.java.simpleName} stop")
            it.stop()
        }
    }

    fun toggleByStatus(context: Context) {
        val status = getStatus(context)
        if (status.available) {
            Timber.d("start beacon by status: $status")
            Prefs.user.get()?.let { user -> SSBPHelper.register(user) }
            beaconProviders.forEach { it.start(context) }
            FirebaseHelper.track(FirebaseHelper.TrackEvent.V1BeaconOn)
        } else {
            Timber.d("stop beacon by status: $status")
            beaconProviders.forEach { it.stop() }
            FirebaseHelper.track(FirebaseHelper.TrackEvent.V1BeaconOff)
        }
    }

    fun getStatus(context: Context) = Status.get(context)

    /**
     * Takes a non-null value, so unlike assigning isEnabled directly it always stores the choice.
     */
    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    /**
     * Contract for each beacon provider: receive the Application in init, then start and stop as
     * the status changes.
     */
    interface BeaconProvider {
        fun init(application: Application)
        fun start(context: Context)
        fun stop()
    }

    fun buildRationaleDialog(
        context: Context,
        onPositive: () -> Unit,
        onNegative: () -> Unit
    ): MaterialDialog {
        // Outside taps do not dismiss the dialog, and the yes and no buttons each run their
        // matching callback.
        return context.dialog()
            .title(R.string.beacon_rationale_dialog_title)
            .content(R.string.beacon_rationale_dialog_message)
            .positiveText(R.string.yes)
            .cancelOnTouchOutside(false)
            .onPositive { _, _ -> onPositive() }
            .negativeText(R.string.no)
            .onNegative { _, _ -> onNegative() }
    }

    /**
     * ShouldNotShowRationale is emitted only for a denial after which Android still reports that
     * no rationale should be shown.
     */
    sealed class PermissionResult {
        object Granted : PermissionResult()
        object NotGranted : PermissionResult()
        object ShouldNotShowRationale : PermissionResult()
    }

    /**
     * The Fragment and Activity overloads differ only in how RxPermissions is created and where
     * the Context comes from.
     */
    fun buildPermissionObservable(
        fragment: Fragment
    ): Observable<PermissionResult> =
        RxPermissionsLauncher.FromFragment(fragment).run {
            buildPermissionObservable(this)
        }

    fun buildPermissionObservable(
        activity: FragmentActivity
    ): Observable<PermissionResult> =
        RxPermissionsLauncher.FromActivity(activity).run {
            buildPermissionObservable(this)
        }

    private fun buildPermissionObservable(
        launcher: RxPermissionsLauncher
    ): Observable<PermissionResult> {
        // One RxPermissions instance serves the request and both rationale checks.
        val rxPermissions = launcher.createRxPermissions()
        // Only an Activity context enables the rationale checks below; any other context yields
        // plain Granted or NotGranted.
        val context = launcher.context
        val permissionObservable =
            rxPermissions.request(ACCESS_FINE_LOCATION)
                .map { if (it) PermissionResult.Granted else PermissionResult.NotGranted }

        // The rationale check needs an Activity. When it reports false, the request still runs, and
        // a denial after which the check still reports false emits ShouldNotShowRationale. Android
        // reports false both before the first request and after the user chose not to be asked again.
        return if (context is Activity) {
            rxPermissions.shouldShowRequestPermissionRationale(
                context,
                ACCESS_FINE_LOCATION
            )
                .flatMap {
                    // If a rationale was already due before the request, the result passes through
                    // as Granted or NotGranted.
                    if (it) permissionObservable
                    else permissionObservable.flatMap { result ->
                        if (result == PermissionResult.NotGranted) {
                            // Only NotGranted triggers this second check, made after the dialog;
                            // Granted is re-emitted unchanged.
                            rxPermissions.shouldShowRequestPermissionRationale(
                                context,
                                ACCESS_FINE_LOCATION
                            ).map { shown ->
                                if (shown) result else PermissionResult.ShouldNotShowRationale
                            }
                        } else Observable.just(result)
                    }
                }
        } else permissionObservable
    }

    fun shouldShowBluetoothDialog(context: Context): Boolean {
        // True only while no beacon choice has been stored.
        return !getStatus(context).isAgreementPassed
    }

    /**
     * Lets the request code be shared between an Activity and a Fragment host.
     */
    sealed class RxPermissionsLauncher {
        abstract fun createRxPermissions(): RxPermissions

        abstract val context: Context

        class FromActivity(val activity: FragmentActivity) : RxPermissionsLauncher() {
            override fun createRxPermissions(): RxPermissions = RxPermissions(activity)

            override val context: Context
                get() = activity
        }

        class FromFragment(val fragment: Fragment) : RxPermissionsLauncher() {
            override fun createRxPermissions(): RxPermissions = RxPermissions(fragment)

            /**
             * The fragment must be attached, because a null context throws here.
             */
            override val context: Context
                get() = fragment.context!!
        }
    }
}
