/*
 * Turns the device's current position into a place name. A location comes from
 * RequestLocationUseCase, the injected Geocoder reverse-geocodes it for at most one address, and
 * that address's locality is returned. The Geocoder call is wrapped as a suspend function that
 * uses the listener API on SDK 33 and above, and the blocking API on an IO thread below it.
 */
package jp.lorvizo.townwifi.domain.usecase.location

import android.location.Address
import android.location.Geocoder
import android.os.Build
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 端末の現在地から地名を取得する */
class RequestLocalityUseCase @Inject constructor(
    private val geocoder: Geocoder,
    private val requestLocationUseCase: RequestLocationUseCase
) {
    suspend operator fun invoke(): String? {
        // With no location the result is null, and the Geocoder is not called.
        val loc = requestLocationUseCase() ?: return null
        // Also null when no address is found or the first address has no locality.
        return geocoder.awaitFromLocation(loc.latitude, loc.longitude, 1).firstOrNull()?.locality
    }

    companion object {
        suspend fun Geocoder.awaitFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            // SDK Level が 33 以上かどうかで呼び方を分ける
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                awaitFromLocationForTiramisu(latitude, longitude, maxResults)
            } else {
                awaitFromLocationForPreTiramisu(latitude, longitude, maxResults)
            }

        private suspend fun Geocoder.awaitFromLocationForTiramisu(latitude: Double, longitude: Double, maxResults: Int) =
            suspendCoroutine<List<Address>> { continuation ->
                getFromLocation(latitude, longitude, maxResults, object : Geocoder.GeocodeListener {
                    override fun onGeocode(addresses: MutableList<Address>) = continuation.resume(addresses.toList())

                    // A failed lookup gives no address, as the pre-33 path's does.
                    override fun onError(errorMessage: String?) = continuation.resume(emptyList())
                })
            }

        private suspend fun Geocoder.awaitFromLocationForPreTiramisu(latitude: Double, longitude: Double, maxResults: Int) =
            withContext(Dispatchers.IO) {
                // A thrown exception and a null result both end as an empty list, so callers get
                // no error from this path.
                @Suppress("DEPRECATION")
                val addressList = runCatching { getFromLocation(latitude, longitude, maxResults)?.toList() }.getOrNull().orEmpty()
                addressList
            }
    }
}
