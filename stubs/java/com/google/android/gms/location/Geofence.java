// Stand-in for Google Play services location (com.google.android.gms.location.Geofence): a circular
// region with the transitions to report, made with Builder; the geofencing service (the host) reads its centre and
// transitions.
package com.google.android.gms.location;

public interface Geofence {
    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    int GEOFENCE_TRANSITION_DWELL = 4;
    long NEVER_EXPIRE = -1L;

    String getRequestId();

    int getTransitionTypes();

    double getLatitude();

    double getLongitude();

    final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private long expirationDuration = NEVER_EXPIRE;
        private int transitionTypes;
        private int loiteringDelay;
        private int notificationResponsiveness;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            expirationDuration = durationMillis;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Builder setLoiteringDelay(int loiteringDelayMs) {
            loiteringDelay = loiteringDelayMs;
            return this;
        }

        public Builder setNotificationResponsiveness(int notificationResponsivenessMs) {
            notificationResponsiveness = notificationResponsivenessMs;
            return this;
        }

        /**
         * Only a missing request id throws here; Play services' build also throws when region,
         * transition types or expiration is unset.
         */
        public Geofence build() {
            if (requestId == null) throw new IllegalArgumentException("Request ID not set.");
            final String id = requestId;
            final int transitions = transitionTypes;
            final double lat = latitude, lng = longitude;
            // The result keeps just id, transitions and centre; radius, expiration, loitering
            // delay and responsiveness are dropped.
            return new Geofence() {
                public String getRequestId() {
                    return id;
                }

                public int getTransitionTypes() {
                    return transitions;
                }

                public double getLatitude() {
                    return lat;
                }

                public double getLongitude() {
                    return lng;
                }
            };
        }
    }
}
