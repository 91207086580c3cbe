// Stand-in for Google Play services location (com.google.android.gms.location.GeofencingClient): the device's one
// geofencing service keeps the geofences registered for each PendingIntent. Android has no geofencing service of its
// own: the host (the start) stands for it, sending a registered PendingIntent with its GeofencingEvent filled in.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GeofencingClient {
    /** The geofences registered for each PendingIntent, on this device. */
    public static final Map<PendingIntent, List<Geofence>> registered = new ConcurrentHashMap<>();

    public GeofencingClient(Context context) {
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
        registered.computeIfAbsent(intent, it -> new CopyOnWriteArrayList<>()).addAll(request.geofences);
        return Task.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent intent) {
        registered.remove(intent);
        return Task.forResult(null);
    }
}
