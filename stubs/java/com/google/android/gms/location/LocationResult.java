// Stand-in for Google Play services location (com.google.android.gms.location.LocationResult).
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

public class LocationResult {
    private final List<Location> locations;

    public LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    /** The result an update intent of FusedLocationProviderClient carries, or null. */
    public static LocationResult extractResult(android.content.Intent intent) {
        if (!hasResult(intent)) return null;
        // Reads KEY_LOCATION_CHANGED, as this stub's updates send, not Play services' own result
        // extra.
        Location location = intent.getParcelableExtra(android.location.LocationManager.KEY_LOCATION_CHANGED);
        return new LocationResult(java.util.Collections.singletonList(location));
    }

    public static boolean hasResult(android.content.Intent intent) {
        return intent != null && intent.hasExtra(android.location.LocationManager.KEY_LOCATION_CHANGED);
    }

    public List<Location> getLocations() {
        return locations;
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
