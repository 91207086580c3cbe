/*
 * Keeps Play Services dwell geofences registered for every GeofenceEntry while the service is
 * started and availabilityFlow reports isAlwaysGranted, and removes them when that turns false or
 * the service is destroyed. onCreate must build the client and PendingIntent before the collector
 * runs, since both start and stop use them. isStarted is shared state that the add callback sets
 * and removal clears.
 */
package jp.lorvizo.townwifi.service.geofence

import android.app.PendingIntent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.data.repository.LocationAvailabilityRepository
import jp.lorvizo.townwifi.domain.manager.PendingIntentType
import jp.lorvizo.townwifi.util.CrashlyticsHelper
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint(LifecycleService::class)
class GeofenceService : Hilt_GeofenceService() {
    @Inject
    lateinit var locationAvailabilityRepository: LocationAvailabilityRepository

    private lateinit var client: GeofencingClient
    /**
     * The same PendingIntent goes to both addGeofences and removeGeofences, so removal clears
     * exactly the geofences added here.
     */
    private lateinit var pendingIntent: PendingIntent

    /**
     * Becomes true only in the add success listener, so a failed or skipped add leaves nothing for
     * stopGeofencing to remove.
     */
    private var isStarted = false

    override fun onCreate() {
        super.onCreate()
        Timber.d("onCreate")
        client = LocationServices.getGeofencingClient(this)
        pendingIntent = PendingIntentType.Broadcast.Geofence.create(this, null)

        lifecycleScope.launch {
            // Collection is cancelled below STARTED and restarted afterwards, which resets
            // distinctUntilChanged, so a true value after a restart calls startGeofencing again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                locationAvailabilityRepository.availabilityFlow
                    .map { it.isAlwaysGranted }
                    .distinctUntilChanged()
                    .onEach {
                        when (it) {
                            true -> startGeofencing()
                            // A false value with nothing registered, such as the first emission,
                            // does nothing.
                            false -> if (isStarted) {
                                stopGeofencing()
                            }
                        }
                    }
                    .launchIn(this)
            }
        }
    }

    override fun onDestroy() {
        Timber.d("onDestroy")
        if (isStarted) stopGeofencing()
        super.onDestroy()
    }

    private fun startGeofencing() {
        Timber.d("startGeofencing")

        val geofences = GeofenceEntry.entries.map { entry ->
            Timber.v("add - $entry")

            Geofence.Builder()
                .setRequestId(entry.id)
                .setCircularRegion(
                    entry.latitude,
                    entry.longitude,
                    RADIUS_IN_METERS,
                )
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_DWELL)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setLoiteringDelay(LOITERING_DELAY_IN_MILLIS)
                .setNotificationResponsiveness(NOTIFICATION_RESPONSIVENESS_IN_MILLIS)
                .build()
        }
        // With no entries, no request is sent and isStarted stays false.
        if (geofences.isEmpty()) return

        // INITIAL_TRIGGER_DWELL makes a device already inside a region fire a dwell once the
        // loitering delay has passed.
        val request = GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL)
            .addGeofences(geofences)
            .build()
        // The catches cover exceptions thrown synchronously by addGeofences; asynchronous failures
        // reach the failure listener instead.
        try {
            client.addGeofences(request, pendingIntent)
                .addOnSuccessListener {
                    Timber.d("geofence started")
                    isStarted = true
                }
                .addOnFailureListener { e ->
                    Timber.w(e, "fail geofencing")
                    CrashlyticsHelper.report(e)
                }
        } catch (e: SecurityException) {
            Timber.w(e, "fail geofencing (permissions are not granted)")
            CrashlyticsHelper.report(e)
        } catch (e: Exception) {
            Timber.w(e, "fail geofencing")
            CrashlyticsHelper.report(e)
        }
    }

    private fun stopGeofencing() {
        Timber.d("stopGeofencing")
        client.removeGeofences(pendingIntent)
        // Cleared right away, without waiting for the removal Task to finish.
        isStarted = false
    }

    companion object {
        private const val RADIUS_IN_METERS = 100f
        /**
         * 5 * 60 * 1000 = 300000 ms, so the device must stay within 100 m for 5 minutes before a
         * dwell fires.
         */
        private const val LOITERING_DELAY_IN_MILLIS = 5 * 60 * 1000
        private const val NOTIFICATION_RESPONSIVENESS_IN_MILLIS = 5 * 60 * 1000
    }
}
