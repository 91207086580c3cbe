// Stand-in for Google Play services location (com.google.android.gms.location.SettingsClient): checks the device's
// location settings with Android's LocationManager. A request is met when location is on and a provider fit for
// its priority (GPS for high accuracy, else network or GPS) is enabled; otherwise the task fails with a
// ResolvableApiException (RESOLUTION_REQUIRED) whose resolution opens the system location settings.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class SettingsClient {
    private final Context context;

    public SettingsClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean met = manager.isLocationEnabled();
        for (LocationRequest each : request.getLocationRequests()) {
            if (each.priority == LocationRequest.PRIORITY_HIGH_ACCURACY) met &= gps;
            else if (each.priority != LocationRequest.PRIORITY_NO_POWER) met &= gps || network;
        }
        Task<LocationSettingsResponse> task = new Task<>();
        if (met) {
            task.setResult(new LocationSettingsResponse());
        } else {
            PendingIntent resolution = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            task.setException(new ResolvableApiException(
                    new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "RESOLUTION_REQUIRED", resolution)));
        }
        return task;
    }
}
