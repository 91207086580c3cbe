/*
 * Watches for a cellular network that offers internet access and passes its availability and loss
 * to one listener. getImpl picks an implementation by platform level. From API 21 the detector
 * registers a ConnectivityManager network request; below that, start and stop do nothing, so the
 * listener never fires. Callers start it, set the listener and stop it when done, and setListener
 * can replace the listener at any time.
 */
package jp.lorvizo.chocobo;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

public abstract class MobileNetworkDetector {
	
	private static final String TAG = "MobileNetworkProvider";

	protected ConnectivityChangedListener listener;

	public abstract void start(Context context);
	public abstract void stop(Context context);
	
	
	public ConnectivityChangedListener getListener() {
		return listener;
	}

	public void setListener(ConnectivityChangedListener listener) {
		this.listener = listener;
	}


	/**
	 * Builds a new detector on each call, so every caller owns its own registration.
	 */
	public static MobileNetworkDetector getImpl() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return new LollipopMobileNetworkProvider();
		}
		else {
			return new PreLollipopMobileNetworkProvider();
		}
	}
	
	public static interface ConnectivityChangedListener {
		public void onAvailable(Network mobileNetwork);
		public void onLost(Network mobileNetwork);
	}
	
	@TargetApi(21)
	private static class LollipopMobileNetworkProvider extends MobileNetworkDetector {

		/**
		 * The same callback instance is passed to requestNetwork and unregisterNetworkCallback;
		 * unregistering needs the instance that was registered.
		 */
		private ConnectivityManager.NetworkCallback callback = new Callback();

		@Override
		public void start(Context context) {
			try {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Any failure is only logged, so a request that fails to register leaves the
				// listener silent, with no error reaching the caller.
				cm.requestNetwork(createMobileNetworkRequest(), callback);
			} catch (Exception e) {
				Log.w(TAG, e.getMessage(), e);
			}
		}

		@Override
		public void stop(Context context) {
			try {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// If start never registered the callback, the exception this throws is caught and
				// logged.
				cm.unregisterNetworkCallback(this.callback);
			} catch (Exception e) {
				Log.w(TAG, e.getMessage(), e);
			}
		}

		/**
		 * Matches only networks that have internet capability and use cellular transport.
		 */
		private NetworkRequest createMobileNetworkRequest() {
			NetworkRequest mobileNetworkRequest = new NetworkRequest.Builder().addCapability(
					NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(
							NetworkCapabilities.TRANSPORT_CELLULAR).build();
			return mobileNetworkRequest;
		}
		
		class Callback extends ConnectivityManager.NetworkCallback {
			
			@Override
			public void onAvailable(Network network) {
				// The listener may not be set yet, or may have been cleared, so each event checks
				// it before forwarding.
				if(LollipopMobileNetworkProvider.this.listener != null) {
					LollipopMobileNetworkProvider.this.listener.onAvailable(network);
				}
			}
			
			@Override
			public void onLost(Network network) {
				if(LollipopMobileNetworkProvider.this.listener != null) {
					LollipopMobileNetworkProvider.this.listener.onLost(network);
				}
			}
			
		}
		
	}
	
	@TargetApi(20)
	private static class PreLollipopMobileNetworkProvider extends MobileNetworkDetector {

		@Override
		public void start(Context context) {
		}

		@Override
		public void stop(Context context) {
		}
		
	}
	
}
