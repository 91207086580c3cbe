/*
 * Provides device location from the fused location client, as a live stream and as a one-shot
 * lookup. Both are gated on state from LocationAvailabilityDataSource. locationFlow watches
 * availability and switches between live updates and a single null whenever permission-and-enabled
 * changes. The live stream registers a callback on the shared client and removes it when
 * collection ends. getLastLocation reads availability once and returns null on denial or failure.
 */
package jp.lorvizo.townwifi.data.source

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await

import timber.log.Timber

@Singleton
class LocationDataSource @Inject constructor(
    @ApplicationContext private val context: Context,
    private val availabilityDataSource: LocationAvailabilityDataSource,
) {
    private val client: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    @OptIn(ExperimentalCoroutinesApi::class)
    fun locationFlow(
        request: LocationRequest,
        looper: Looper = Looper.getMainLooper()
    ): Flow<Location?> {
        return availabilityDataSource.availabilityFlow
            .map { it.isGranted && it.isEnabled }
            .distinctUntilChanged()
            .flatMapLatest {
                if (it) {
                    requestLocationUpdatesFlow(request, looper)
                } else {
                    // Collectors see null once location becomes unavailable.
                    flow { emit(null) }
                }
            }
    }

    suspend fun getLastLocation() = awaitLastLocation()

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdatesFlow(
        request: LocationRequest,
        looper: Looper
    ): Flow<Location?> =
        callbackFlow {
            val callback = object : LocationCallback() {
                override fun onLocationResult(result: LocationResult) {
                    // One result can carry several fixes; each is sent in order.
                    for (location in result.locations) {
                        Timber.v("location updated: $location")
                        trySend(location)
                    }
                }
            }

            try {
                client.requestLocationUpdates(request, callback, looper).await()
            } catch (ex: Exception) {
                Timber.e(ex, "fail requesting location updates")
                // If registration fails, collectors get one null and then the flow completes.
                // Returning skips awaitClose, since no callback was registered.
                trySend(null)
                close()
                return@callbackFlow
            }

            awaitClose {
                client.removeLocationUpdates(callback)
            }
        }

    @SuppressLint("MissingPermission")
    private suspend fun awaitLastLocation(): Location? = try {
        val availability = availabilityDataSource.availability

        // Only permission is checked here, not isEnabled, and the cached location itself may still
        // be null.
        if (!availability.isGranted) {
            Timber.v("permission not granted")
            null
        } else {
            val location = client.lastLocation.await()
            Timber.v("last location: $location")
            location
        }
    } catch (ex: Exception) {
        Timber.e(ex, "fail accessing last location")
        null
    }
}
