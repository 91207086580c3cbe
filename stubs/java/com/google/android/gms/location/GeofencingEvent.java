// Stand-in for Google Play services location (com.google.android.gms.location.GeofencingEvent): the event that the
// geofencing service fills into the PendingIntent it was given: the transition, the request ids of the triggering
// geofences and the location that triggered them, under the EXTRA_ names here. An intent without a transition reads as
// an error.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    public static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
    public static final String EXTRA_GEOFENCE_LIST = "com.google.android.location.intent.extra.geofence_list";
    public static final String EXTRA_TRIGGERING_LOCATION = "com.google.android.location.intent.extra.triggering_location";

    private final int transition;
    private final List<String> requestIds;
    private final Location location;

    private GeofencingEvent(int transition, List<String> requestIds, Location location) {
        this.transition = transition;
        this.requestIds = requestIds;
        this.location = location;
    }

    @SuppressWarnings("deprecation")
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null) return new GeofencingEvent(-1, null, null);
        return new GeofencingEvent(intent.getIntExtra(EXTRA_TRANSITION, -1),
                intent.getStringArrayListExtra(EXTRA_GEOFENCE_LIST), intent.getParcelableExtra(EXTRA_TRIGGERING_LOCATION));
    }

    public boolean hasError() {
        return transition == -1;
    }

    public int getErrorCode() {
        return hasError() ? GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE : 0;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        List<Geofence> geofences = new ArrayList<>();
        if (requestIds != null) {
            for (String id : requestIds) geofences.add(new Geofence.Builder().setRequestId(id).build());
        }
        return geofences;
    }

    public Location getTriggeringLocation() {
        return location;
    }
}
