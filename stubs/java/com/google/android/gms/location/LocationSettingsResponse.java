// Stand-in for Google Play services location (com.google.android.gms.location.LocationSettingsResponse): the
// location settings met a request.
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
