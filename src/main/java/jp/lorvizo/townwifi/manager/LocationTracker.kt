/*
 * Supplies device locations as Rx streams, each paired with a LocationHistory obtained through the
 * singleton use case. All public location calls go through getUpdatedLocationWithHistory, which
 * first checks permissions and then subscribes to ReactiveLocationProvider updates. The one-shot
 * requests take the first update and turn any failure into an empty Optional, while
 * monitorLocation keeps the stream open and passes errors on to the subscriber.
 */
package jp.lorvizo.townwifi.manager

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager

import androidx.core.content.ContextCompat

import com.google.android.gms.location.LocationRequest

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.Date

import jp.lorvizo.townwifi.di.SingletonEntryPoint
import jp.lorvizo.townwifi.extensions.locationManager
import jp.lorvizo.townwifi.extensions.toMinutesMillis
import jp.lorvizo.townwifi.extensions.toSecondsMillis
import jp.lorvizo.townwifi.model.LocationHistory
import jp.lorvizo.townwifi.util.Optional

import kotlinx.coroutines.runBlocking

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider

class LocationTracker(val context: Context) {
    private val reactiveLocationProvider by lazy {
        ReactiveLocationProvider(context)
    }

    /**
     * Needs every entry of PERMISSIONS, so a missing INTERNET or coarse grant also makes this
     * false.
     */
    fun isGranted(): Boolean =
            PERMISSIONS.all {
                PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, it)
            }

    fun requestLocation(request: LocationRequest = DEFAULT_REQUEST): Single<Optional<Location>> =
            requestLocationWithHistory(request).map { Optional(it.value?.first) }

    fun requestLocationHistory(request: LocationRequest = DEFAULT_REQUEST): Single<Optional<LocationHistory>> =
            requestLocationWithHistory(request).map { Optional(it.value?.second) }

    fun monitorLocation(request: LocationRequest = DEFAULT_REQUEST): Observable<Location> =
            getUpdatedLocationWithHistory(request).map { it.first }

    fun isProviderEnabled(): Boolean {
        val manager = context.locationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * firstOrError ends the update subscription after one fix; a missing permission, a provider
     * error or a stream that completes without items all become Optional(null) instead of an
     * error.
     */
    private fun requestLocationWithHistory(request: LocationRequest): Single<Optional<Pair<Location, LocationHistory>>> =
            getUpdatedLocationWithHistory(request).map { Optional(it) }.firstOrError().onErrorReturnItem(Optional(null))

    /**
     * weaveHistory runs for each emitted update and blocks the emitting thread until the history
     * use case returns.
     */
    private fun getUpdatedLocationWithHistory(request: LocationRequest): Observable<Pair<Location, LocationHistory>> =
            validatePermissions().andThen(reactiveLocationProvider.getUpdatedLocation(request)).map { it to weaveHistory(context, it) }

    /**
     * Completable.create runs its body on each subscription, so permission is checked when a
     * stream is subscribed, not when it is built.
     */
    private fun validatePermissions(): Completable =
            Completable.create {
                if (isGranted()) {
                    it.onComplete()
                } else {
                    it.onError(Exception("location not available"))
                }
            }

    companion object {
        private const val DEFAULT_REQUEST_PRIORITY = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        val DEFAULT_REQUEST_INTERVAL = 60.toMinutesMillis()
        val DEFAULT_REQUEST_FASTEST_INTERVAL = 1.toSecondsMillis() // 1秒
        val PERMISSIONS = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.INTERNET)

        /**
         * Asks for balanced-power updates every 60 minutes but accepts them as often as every
         * second.
         */
        val DEFAULT_REQUEST: LocationRequest by lazy {
            LocationRequest()
                    .setPriority(DEFAULT_REQUEST_PRIORITY)
                    .setInterval(DEFAULT_REQUEST_INTERVAL)
                    .setFastestInterval(DEFAULT_REQUEST_FASTEST_INTERVAL)
        }

        // Reuses the stored history measured at the same time, otherwise stores a new one
        internal fun weaveHistory(context: Context, location: Location): LocationHistory = runBlocking {
            SingletonEntryPoint.from(context).getOrCreateLocationHistoryUseCase(location)
        }
    }
}
