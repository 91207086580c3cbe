/*
 * On click, checks the device location settings against the manager's locationRequest, using the
 * Play services settings client. The result arrives asynchronously in the completion listener. If
 * the check fails with RESOLUTION_REQUIRED and the exception is resolvable, the resolution flow is
 * started from the fragment's activity with request code 0. Any other failure status and a
 * SendIntentException are dropped, and a successful check does nothing further.
 */
package jp.lorvizo.townwifi.fragment

import android.content.IntentSender
import android.view.View

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes

import jp.lorvizo.townwifi.fragment.NearWifisFragment.LocationDisabledItem

internal class LocationSettingsClickListener(
    private val item: LocationDisabledItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(
                item.fragment.nearWifisManager.locationRequest
            )
            .setAlwaysShow(true)
        // context!! throws if the fragment is not attached at the moment of the click.
        val client = item.fragment.context!!
            .run {
                LocationServices.getSettingsClient(this)
            }
        client.checkLocationSettings(builder.build())
            .addOnCompleteListener { task ->
                try {
                    task.getResult(ApiException::class.java)
                } catch (e: ApiException) {
                    when (e.statusCode) {
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                            try {
                                (e as? ResolvableApiException)?.run {
                                    // activity!! is evaluated inside the completion callback,
                                    // which can run after the click, so it throws if the fragment
                                    // has been detached by then.
                                    startResolutionForResult(
                                        item.fragment.activity!!,
                                        0
                                    )
                                }
                            } catch (e: IntentSender.SendIntentException) {
                                // Ignore the error.
                            }
                        }
                    }
                }
            }
    }
}
