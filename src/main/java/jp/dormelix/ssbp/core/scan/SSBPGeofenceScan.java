/*
 * Receives the geofence transition events that location services deliver through the PendingIntent
 * SSBPLocation registers, and handles each on the IntentService worker thread. onHandleIntent
 * parses the event, then logs and drops it if it carries an error. Otherwise it collects the
 * request IDs of the triggering fences and forwards them, with the triggering location, to the
 * SSBPLocation singleton. That object stores the position and notifies its listener, so those
 * listener calls run off the main thread.
 */
package jp.dormelix.ssbp.core.scan;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.dormelix.ssbp.core.logger.LogUtil;

public class SSBPGeofenceScan extends IntentService {
	
	public static final String TAG = SSBPGeofenceScan.class.getSimpleName() + " - ";
    
	public SSBPGeofenceScan(String name) {
		super(name);
		LogUtil.e(TAG, "SSBPGeofenceScan:" + name, null);
	}
	/**
	 * Android creates services through this no-argument constructor, and the string names the
	 * worker thread.
	 */
	public SSBPGeofenceScan() {
		super("SSBPGeofenceScan");
		LogUtil.e(TAG, "SSBPGeofenceScan", null);
	}

	/**
	 * Collect the request IDs of the geofences that triggered an event
	 *
	 * @param triggeringGeofences The {@link Geofence}s near which the device
	 *                                          transitioned.
	 * @return The request IDs of the triggering geofences.
	 */
	private List<String> getGeofenceTransitionDetails(List<Geofence> triggeringGeofences) {
		// IDs keep the order of the list given, and an empty list yields an empty result.
		ArrayList<String> triggeringIDs 	= new ArrayList<>();

		for (Geofence geofence : triggeringGeofences) {
			triggeringIDs.add(geofence.getRequestId());
		}

		return triggeringIDs;
	}
	
	@Override
	public void onHandleIntent(Intent intent) {
		GeofencingEvent geofencingEvent 	= GeofencingEvent.fromIntent(intent);

		// Error events carry no usable transition, so they are only logged and nothing is
		// forwarded.
		if (geofencingEvent.hasError()) {
			String errorMessage 	= getErrorString(geofencingEvent.getErrorCode());
			LogUtil.e(TAG, errorMessage, null);
			return;
		}
		int geofenceTransition = geofencingEvent.getGeofenceTransition();
		LogUtil.e(TAG, "onHandleIntent:" + geofenceTransition, null);

		// May be null, and SSBPLocation then keeps its previous coordinates while still notifying
		// the geofence callback.
		Location location 		= geofencingEvent.getTriggeringLocation();

		// Enter, exit and dwell each map to their own SSBPLocation method, and any other value is
		// only logged.
		List<String> triggeringIDs = null;
		// Test that the reported transition was of interest.
		if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
			triggeringIDs = getGeofenceTransitionDetails(geofencingEvent.getTriggeringGeofences());

			SSBPLocation.getInstance().enterGeofence(triggeringIDs, location);
		} 
		else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
			triggeringIDs = getGeofenceTransitionDetails(geofencingEvent.getTriggeringGeofences());

			SSBPLocation.getInstance().exitGeofence(triggeringIDs, location);
		}
		else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL) {
			// Dwell also covers the initial trigger that SSBPLocation requests when a fence is
			// added while the device is already inside it.
			triggeringIDs = getGeofenceTransitionDetails(geofencingEvent.getTriggeringGeofences());

			SSBPLocation.getInstance().enteredGeofence(triggeringIDs, location);
		}
		else {
			LogUtil.e(
				TAG,
				String.format(
					Locale.getDefault(),
					"Geofence transition error: invalid transition type %d",
					geofenceTransition),
				null);
		}
	}

    /**
     * Map geofence error codes to human-readable messages.
     */
    private String getErrorString(int errorCode) {
        // Codes other than these three get a generic message.
        switch (errorCode) {
            case GeofenceStatusCodes
                    .GEOFENCE_NOT_AVAILABLE:
                return "Geofence service is not available now";
            case GeofenceStatusCodes
                    .GEOFENCE_TOO_MANY_GEOFENCES:
                return "Your app has registered too many geofences";
            case GeofenceStatusCodes
                    .GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "You have provided too many PendingIntents to the addGeofences() call";
            default:
                return "Unknown error: the Geofence service is not available now";
        }
    }

}
