// Stand-in for Google Play services location (com.google.android.gms.location.FusedLocationProviderClient):
// last location and updates from Android's own LocationManager (GPS, else network provider).
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    public FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Picks one provider: GPS for high accuracy if enabled, else network, else GPS, else passive;
     * Play services fuses sources instead.
     */
    private String provider(int priority) {
        if (priority == LocationRequest.PRIORITY_HIGH_ACCURACY && manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            return LocationManager.GPS_PROVIDER;
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            return LocationManager.NETWORK_PROVIDER;
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            return LocationManager.GPS_PROVIDER;
        return LocationManager.PASSIVE_PROVIDER;
    }

    /**
     * Newest last-known fix among enabled providers, or null, in a Task that is already complete.
     */
    public Task<Location> getLastLocation() {
        Location best = null;
        for (String name : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(name);
            if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
        }
        return Task.forResult(best);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        listeners.put(callback, listener);
        // Unlike Play services, fastestInterval is never passed on.
        manager.requestLocationUpdates(provider(request.priority), request.interval, request.smallestDisplacement, listener, looper);
        return Task.forResult(null);
    }

    /** Updates go to intent, with the location under LocationManager.KEY_LOCATION_CHANGED (see LocationResult.extractResult). */
    public Task<Void> requestLocationUpdates(LocationRequest request, android.app.PendingIntent intent) {
        manager.requestLocationUpdates(provider(request.priority), request.interval, request.smallestDisplacement, intent);
        return Task.forResult(null);
    }

    public Task<Void> removeLocationUpdates(android.app.PendingIntent intent) {
        manager.removeUpdates(intent);
        return Task.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager.removeUpdates(listener);
        return Task.forResult(null);
    }
}
