// Stand-in for Google Play services location (com.google.android.gms.location.GeofencingClient):
// Android has no geofencing service of its own, so geofences are kept and never trigger.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class GeofencingClient {
    public final List<Geofence> geofences = new ArrayList<>();

    public GeofencingClient(Context context) {
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
        geofences.addAll(request.geofences);
        return Task.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent intent) {
        geofences.clear();
        return Task.forResult(null);
    }
}
