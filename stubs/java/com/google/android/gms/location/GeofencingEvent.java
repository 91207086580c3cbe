// Stand-in for Google Play services location (com.google.android.gms.location.GeofencingEvent): the
// transition an intent carries. GeofencingClient here never sends one, so an intent without the
// transition reads as an error.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    public static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";

    private final int transition;

    private GeofencingEvent(int transition) {
        this.transition = transition;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent == null ? -1 : intent.getIntExtra(EXTRA_TRANSITION, -1));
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
        return new ArrayList<>();
    }

    public Location getTriggeringLocation() {
        return null;
    }
}
