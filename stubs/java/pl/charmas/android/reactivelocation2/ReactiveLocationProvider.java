// Stand-in for ReactiveLocation (pl.charmas.android.reactivelocation2.ReactiveLocationProvider): location updates
// as an Observable, over the fused location stand-in (Android's LocationManager); disposing stops the updates.
package pl.charmas.android.reactivelocation2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ReactiveLocationProvider {
    private final Context context;

    public ReactiveLocationProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @SuppressLint("MissingPermission")
    public Observable<Location> getUpdatedLocation(LocationRequest locationRequest) {
        return Observable.<Location>create(emitter -> {
            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
            LocationCallback callback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult result) {
                    for (Location location : result.getLocations()) {
                        if (!emitter.isDisposed()) emitter.onNext(location);
                    }
                }
            };
            emitter.setCancellable(() -> client.removeLocationUpdates(callback));
            // A failed update request never reaches the subscriber here, whereas the library
            // reports a Play services connection failure through onError.
            client.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper());
        }).subscribeOn(AndroidSchedulers.mainThread());
    }
}
