/*
 * Background service that keeps a cellular-network watcher running for its own lifetime. It stores
 * the current mobile Network in the shared static Chocobo.mobileNetwork, setting it when the
 * network becomes available and clearing it to null when it is lost. The detector is started in
 * onCreate and stopped in onDestroy, and the binder gives bound callers the service instance.
 */
package jp.lorvizo.chocobo;

import android.app.Service;
import android.content.Intent;
import android.net.Network;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class MobileNetworkDetectionService extends Service  {

	private static final String TAG = "MobileNetworkDetection";
	private MobileNetworkDetectionServiceBinder binder = new MobileNetworkDetectionServiceBinder();
	private MobileNetworkDetector detector = MobileNetworkDetector.getImpl();
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The listener is set after start, so on the callback-based detector any notification that
		// arrives in between finds no listener and is dropped.
		this.detector.start(this);

		this.detector.setListener(new MobileNetworkDetector.ConnectivityChangedListener(){
			@Override
			public void onAvailable(Network mobileNetwork) {
				Log.d(TAG, "Mobile network available");
				Chocobo.mobileNetwork = mobileNetwork;
			}
			@Override
			public void onLost(Network network) {
				Log.d(TAG, "Mobile network lost");
				Chocobo.mobileNetwork = null;
			}
		});
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Asks the system to recreate the service if it is killed, so the watcher resumes.
		return START_STICKY;
	}
	
	
	@Override
	public void onDestroy() {
		this.detector.stop(this);
		super.onDestroy();
	}
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	class MobileNetworkDetectionServiceBinder extends Binder {
		public MobileNetworkDetectionService getService() {
			return MobileNetworkDetectionService.this;
		}
	}
}
