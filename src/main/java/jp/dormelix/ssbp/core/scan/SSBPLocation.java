/*
 * Tracks the device position through a lazily created singleton that owns the fused location and
 * geofencing clients. checkLocationSetting is the entry point: it checks which providers are on,
 * picks a request priority, and either starts updates or asks the listener to prompt the user.
 * Every fix goes through setLocationInfo, whether it is the last known location, a periodic update
 * or a geofence event forwarded by SSBPGeofenceScan. That method stores the coordinates under a
 * lock and then notifies the listener. Geofences are added and removed through one PendingIntent
 * aimed at SSBPGeofenceScan, and Dispose stops only the periodic updates.
 */
package jp.dormelix.ssbp.core.scan;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.List;
import java.util.Locale;

import jp.dormelix.ssbp.core.SSBPUtility;
import jp.dormelix.ssbp.core.logger.LogUtil;

public class SSBPLocation {
    public static final String TAG = SSBPLocation.class.getSimpleName() + " - ";

    /**
     * Created on the first getInstance call, and SSBPGeofenceScan reaches this same object through
     * it.
     */
    public static SSBPLocation 	instance = null; 
    /**
     * The single receiver of all callbacks: setListener replaces it, and every notify site checks
     * it for null first.
     */
    public SSBPLocationListener 	mListener;
	public FusedLocationProviderClient mFusedLocationProviderClient 		= null;
	public GeofencingClient 		mGeofencingClient 				= null;
	public LocationCallback		mLocationCallbacks				= null;
    
	/**
	 * Set true by the first stored fix and reset only by clear, which runs only in the
	 * constructor.
	 */
	public  boolean 	bLocation 			= false;
    /**
     * These hold the last stored fix; they are null until one arrives and are written together
     * under the instance lock.
     */
    public  Double			latitude			= null;
    public  Double			longitude			= null;
    public  Double			altitude			= null;
	public  Float 			accuracy			= null;
	public  String			loc					= "";
	/**
	 * Used by the next requestLocation call; setMode changes it, and it starts at high accuracy.
	 */
	public int 			priority 			= LocationRequest.PRIORITY_HIGH_ACCURACY;

    /**
     * SSBPLocation Single Instance
     * @return SSBPLocation
     */
    public static SSBPLocation getInstance() {
        if(instance == null) {
            instance = new SSBPLocation();
        }
        return instance;
    }

    public SSBPLocation(){
    	clear();
    }
    
    private void clear() {
    	latitude			= null;
    	longitude			= null;
    	altitude			= null;
	    accuracy			= null;
	    bLocation			= false;
    }
    
	private LocationCallback getLocationCallbacks() {
		// Built once and cached so stopLocationService can pass the very same object to
		// removeLocationUpdates.
		if (mLocationCallbacks == null) {
			mLocationCallbacks = new LocationCallback() {
				@Override
				public void onLocationResult(LocationResult locationResult) {
					if(locationResult != null) {
						// Falls back to getLastLocation when the batch is empty, and otherwise
						// takes the first element of the batch.
						if(locationResult.getLocations().isEmpty()) {
							setLocationInfo(locationResult.getLastLocation());
						} 
						else {
							setLocationInfo(locationResult.getLocations().get(0));
						}
						LogUtil.i(locationResult.toString());
					} 
					else {
						LogUtil.i("LocationResult null");
					}
					super.onLocationResult(locationResult);
				}
			};
		}
		return mLocationCallbacks;
	}

    private void setLocationInfo(Location loc) {
    	// Null fixes are ignored, leaving the previous values in place and the listener
    	// unnotified.
    	if (loc == null) {
    		return;
    	}
		// The four values and the flag are written as one step, so a reader synchronizing on this
		// instance sees a consistent set.
		synchronized (this) {
			latitude 	= loc.getLatitude();
			longitude	= loc.getLongitude();
			altitude	= loc.getAltitude();
			accuracy	= loc.getAccuracy();
			
			bLocation	= true;
		}

		// The listener runs outside the lock on the thread that delivered the fix: the main looper
		// for updates, or the service worker thread for geofence events.
		if (mListener != null) {
			mListener.didSuccessLocationUpdate();
		}
    }

	/**
	 * Geofencing
	 */
	private PendingIntent getGeofencePendingIntent(Context context) {
		// Each call uses the same target and request code 0, so with FLAG_UPDATE_CURRENT add and
		// remove resolve to one PendingIntent, and removal drops every fence added here.
		Intent intent = new Intent(context, SSBPGeofenceScan.class);
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public void addGeofences(Context context, List<Geofence> geofenceList) {
		// The client is created on the first add and then reused, and removeGeofences depends on
		// it existing.
		if (mGeofencingClient == null) {
			mGeofencingClient = LocationServices.getGeofencingClient(context);
		}
		try {
			LogUtil.i(TAG, "addGeofences - geofenceList.size():" + geofenceList.size(), null);
			mGeofencingClient.addGeofences(getGeofencingRequest(geofenceList), getGeofencePendingIntent(context));
		}
		catch (SecurityException se) {
			LogUtil.i(TAG, "addGeofences - e:", se);
			// catch when location permission is missing
		}
	}

	public void removeGeofences(Context context) {
    	// No client means nothing was ever added, so there is nothing to remove.
    	if (mGeofencingClient == null) {
    		return;
		}
		try {
			mGeofencingClient.removeGeofences(getGeofencePendingIntent(context));
		}
		catch (Exception e) {
			LogUtil.i(TAG, "removeGeofences - e:", e);
			// catch when location permission is missing
		}
	}

    /**
     * The location is stored first, so didSuccessLocationUpdate fires before the geofence callback
     * and the listener reads fresh coordinates.
     */
    public void enterGeofence(List<String> requestId, Location loc) {
		setLocationInfo(loc);

    	if (mListener != null) {
			mListener.enterGeofences(requestId);
		}
	}

	public void enteredGeofence(List<String> requestId, Location loc) {
		setLocationInfo(loc);

		if (mListener != null) {
			mListener.enteredGeofences(requestId);
		}
	}

	public void exitGeofence(List<String> requestId, Location loc) {
		setLocationInfo(loc);

		if (mListener != null) {
			mListener.exitGeofences(requestId);
		}
	}

	private GeofencingRequest getGeofencingRequest(List<Geofence> geofenceList) {
		GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

		// The INITIAL_TRIGGER_DWELL flag indicates that geofencing service should trigger a
		// GEOFENCE_TRANSITION_DWELL notification when the geofence is added and the device
		// is already inside that geofence.
		builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL);

		// Add the geofences to be monitored by geofencing service.
		builder.addGeofences(geofenceList);

		// Return a GeofencingRequest.
		return builder.build();
	}

	/**
	 * The fused client is created before the Play services check, so requestLocation finds it when
	 * the status is SUCCESS.
	 */
	private void startLocationService(Context context) {
        try {
        	if (mFusedLocationProviderClient == null) {
        		mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
			}
			int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
			if (status == ConnectionResult.SUCCESS) {
				requestLocation();
			}
			else {
				// Google Play services unavailable: let the user recover if possible
				if (GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
					// Resolvable status codes go to the listener so it can offer recovery, and
					// other failures end in didFailCheck.
					if (mListener != null) {
						mListener.confirmUserRecoverGPS(status);
					}
				}
				else {
					if (mListener != null) {
						mListener.didFailCheck();
					}
				}
			}
        }
        catch(Exception e) {
        	// Any exception here ends the start with only a stack trace, and no listener callback
        	// follows.
        	e.printStackTrace();
        }
    }
    
    public void setListener(SSBPLocationListener listener) {
    	mListener = listener;
    }

    public void checkLocationSetting(Context context) {
    	// The provider score adds 1 for network and 2 for GPS, so 3 means both are on and -1 means
    	// there is no LocationManager.
    	int i = checkProvider(context);
    	
    	// For example, GPS only gives 2 and both give 3, which select high accuracy; network only
    	// gives 1, which selects balanced power; 0 or -1 falls to the off branch.
    	if (i > 1) {
    		// GPS Setting is ON
			setMode(0);
    	}
    	else if (i > 0) {
    		// Only Network Setting is ON
			// Set priority = PRIORITY_BALANCED_POWER_ACCURACY
			setMode(1);
    	}
    	else {
    		// Location providers are OFF
    		if (mListener != null) {

				// Ask the user to enable location only the first time; afterwards report failure
				int m = SSBPUtility.storeInteger(context, "LocOne");
				// A stored LocOne value of 0 leads to the prompt and is then set to 1, so later
				// calls with providers still off report didFailCheck instead.
				if (m == 0) {
					try {
						SSBPUtility.storeInteger(context, 1, "LocOne");
					}
					catch (Exception e) {
						LogUtil.i(TAG, "checkLocationSetting - e:", e);
					}
					mListener.confirmSettingGPS();
				}
				else {
					mListener.didFailCheck();
				}
    		}
    		// Returns without requesting anything, and updates start only when a later call finds
    		// a provider on.
    		return;
    	}
    	
    	// Logs the active network state before the location service is started.
    	checkNetwork(context);
		startLocationService(context);
    }
    
    /**
     * Maps 1 to balanced, 2 to low power, 3 to no power and any other value to high accuracy, and
     * checkLocationSetting passes only 0 or 1.
     */
    private void setMode(int i) {
		if (i == 1){
			// Balanced Power: use Wi-Fi and cell tower positioning, should not result in additional battery usage.
			priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
		}
		else if (i == 2) {
			// Low Power: coarse accuracy (city-level), should not result in more than a small additional amount of battery usage.
			priority = LocationRequest.PRIORITY_LOW_POWER;
		}
		else if (i == 3){
			// No Power: only receive locations triggered by other applications.
			priority = LocationRequest.PRIORITY_NO_POWER;
		}
		else {
			// High Accuracy: location will be provided by GPS and Wi-Fi/cell networks
			priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
		}
    }

    /**
     * Returns 1 when the active network is connected, and 0 when there is no active network or it
     * is not connected.
     */
    private int checkNetwork(Context context) {
    	int ret = 0;
    	
        ConnectivityManager conMan =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        if (netInfo != null) {
            LogUtil.i(TAG, "checkNetwork - Network isConnected = " + netInfo.isConnected(), null);
            if (netInfo.isConnected()) {
                int type = netInfo.getType();
                LogUtil.i(TAG, "checkNetwork - getType = " + type, null);
                ret = 1;
            }
        }
        return ret;
    }
    
    private int checkProvider(Context context) {
        LocationManager gpsLocMan =(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // A missing service yields -1, which checkLocationSetting treats as all providers off.
        if (gpsLocMan == null) {
        	return -1;
		}
        int result = 0;
        
        boolean locnetwork = gpsLocMan.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (locnetwork) {
            result += 1;
        }
        if (gpsLocMan.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            result += 2;
        }
        gpsLocMan.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
        
        return result;
    }

	private void requestLocation() {
    	LogUtil.i(TAG, "requestLocation", null);
		// Depends on the client created in startLocationService, and does nothing if called before
		// it.
		if (mFusedLocationProviderClient == null) {
			return;
		}
		LocationRequest locationRequest = LocationRequest.create();
		// Intervals are in milliseconds, the 2000 ms fastest interval bounds how often updates
		// arrive, and zero displacement lets fixes through without movement.
		locationRequest.setInterval(32);
		locationRequest.setFastestInterval(2 * 1000);
		locationRequest.setPriority(priority);
		locationRequest.setSmallestDisplacement(0f);

		LogUtil.i(TAG, "requestLocation - LocationRequest setPriority = " + priority, null);
		try {
			// The last known location is fetched once for an early value, while the shared
			// callback keeps receiving updates on the main looper.
			mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(loc -> handleLastLocation(loc));
			mFusedLocationProviderClient.requestLocationUpdates(locationRequest, getLocationCallbacks(), Looper.getMainLooper());
		}
		catch (SecurityException se) {
			LogUtil.w(TAG, "Error while fetching location info : ", se);
		}
    }

    /**
     * Only a non-null cached fix is logged and stored, and otherwise the first value comes from
     * the update callback.
     */
    private void handleLastLocation(Location location) {
		if (location != null) {
			String latitude 	= String.valueOf(location.getLatitude());
			String longitude 	= String.valueOf(location.getLongitude());
			String accuracy 	= String.valueOf(location.getAccuracy());

			LogUtil.i(TAG, String.format(Locale.getDefault(), "Last = %s,%s:(%s)", latitude, longitude, accuracy), null);
			setLocationInfo(location);
		}
		else {
			LogUtil.i(TAG, "Location null", null);
		}
	}

    private void stopLocationService() {
    	LogUtil.i(TAG, "stopLocationService", null);
    	
    	// Nothing to remove if updates were never requested, and the cached callback is kept for a
    	// later restart.
    	if (mFusedLocationProviderClient == null || mLocationCallbacks == null) {
    		return;
    	}
    	
    	try {
    		mFusedLocationProviderClient.removeLocationUpdates(mLocationCallbacks);
		} catch (Exception e) {
			LogUtil.i(TAG, "stopLocationService - Unknown Source error?", null);
		}
    }

    /**
     * Stays true after the first fix even once updates stop, so it means a value was stored, not
     * that it is current.
     */
    public boolean hasLocation() {
    	return bLocation;
    }

    /**
     * Stops periodic updates only, leaving geofences, the stored position and the listener in
     * place.
     */
    public void Dispose() {
    	LogUtil.i(TAG, "Dispose", null);
		stopLocationService();
	}

	/**
	 * Receives prompts for settings and Play services recovery, check failures, fix notices, and
	 * the geofence ID lists forwarded from SSBPGeofenceScan.
	 */
	public interface SSBPLocationListener {
    	public void didFailCheck();
    	public void confirmUserRecoverGPS(int status);
    	public void confirmSettingGPS();
		public void enterGeofences(List<String> requestId);
		public void enteredGeofences(List<String> requestId);
		public void exitGeofences(List<String> requestId);
		public void didSuccessLocationUpdate();
    }
    
}
