// Stand-in for Google Play services location (com.google.android.gms.location.LocationRequest):
// the wanted interval, priority and displacement of location updates.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    /**
     * Play services' create() defaults to one hour and ten minutes, not these 60 s and 10 s.
     */
    public long interval = 60000;
    public long fastestInterval = 10000;
    public int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    public float smallestDisplacement = 0f;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }

    public static final class Builder {
        private final LocationRequest request = new LocationRequest();

        /**
         * fastestInterval stays 10 s; Play services defaults it to intervalMillis.
         */
        public Builder(int priority, long intervalMillis) {
            request.priority = priority;
            request.interval = intervalMillis;
        }

        public Builder setMinUpdateIntervalMillis(long millis) {
            request.fastestInterval = millis;
            return this;
        }

        public LocationRequest build() {
            return request;
        }
    }
}
