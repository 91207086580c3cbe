package jp.dormelix.ssbp.lite;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.dormelix.ssbp.core.cache.SSBPCache;
import jp.dormelix.ssbp.core.listener.AdsListener;
import jp.dormelix.ssbp.core.model.SSBPCustomerId;
import jp.dormelix.ssbp.lite.listener.SSBPBeaconDetectListener;
import jp.dormelix.ssbp.lite.listener.SSBPCheckInOutListener;
import jp.dormelix.ssbp.lite.listener.SSBPResponseListener;
import jp.dormelix.ssbp.lite.listener.SSBPSdkIFScannerListener;

/**
 * SwitchSmile SSBP SDK utilities.
 * This is singleton wrapper of SSBPSdkIF.getInstance()
 */

public final class SwitchSmile {
	public static final AtomicBoolean initialized = new AtomicBoolean();
	public static SSBPActivityLifecycleAdapter ssbpLifecycleCallback;

	/**
	 * Creates the SDK instance bound to this context and a fresh lifecycle adapter, which replaces
	 * any earlier one; permission helpers below use that adapter.
	 */
	public static void authorized(Context context, final boolean autoStart) {
		SSBPSdkIF ssbpSdkIF = SSBPSdkIF.getInstance(context);

		ssbpLifecycleCallback = new SSBPActivityLifecycleAdapter(ssbpSdkIF);
		ssbpSdkIF.loadIDFA();
		// Scanning auto-starts only when autoStart was requested and authorization reported
		// success; a failed authorization leaves scanning off.
		ssbpSdkIF.authorized(result -> {
			if(autoStart && result)
				start();
		});

	}

	/**
	 * disable check in/out.
	 */
	public static void disableCheckInOut() {
		getSdkIF().disableCheckInOut();
	}

	/**
	 * not to show offer as popup.
	 */
	public static void disableOfferPopup() {
		getSdkIF().disableOfferPopup();
	}

	/**
	 * enable check in/out.
	 */
	public static void enableCheckInOut(SSBPSdkIF.CheckInProximity proximity, int thresholdSeconds) {
		getSdkIF().enableCheckInOut(proximity, thresholdSeconds);
	}

	/**
	 * enable debug mode.
	 */
	public static void enableDebug() {
		getSdkIF().enableDebug();
	}

	/**
	 * show offer as popup again.
	 */
	public static void enableOfferPopup() {
		getSdkIF().enableOfferPopup();
	}

	/**
	 * get offer beacon select mode.
	 */
	public static SSBPSdkIF.OfferBeaconSelectMode getOfferBeaconSelectMode() {
		return getSdkIF().getOfferBeaconSelectMode();
	}

	/**
	 * The no-argument getInstance() is null until getInstance(context) has run in authorized(), so
	 * every delegating method throws IllegalAccessError (an Error, not an Exception) before init.
	 */
	public static ISSBPSdk getSdkIF() {
		SSBPSdkIF sdkIF = SSBPSdkIF.getInstance();
		if (null == sdkIF)
			throw new IllegalAccessError("SwitchSmile must be init 1st. Please call SwitchSmile.init(application || context)");
		return sdkIF;
	}

	/**
	 * initialize SwitchSmile infra.
	 *
	 * @param application Application instance
	 */
	public static void init(Application application) {
		init(application, false);
	}

	public static void initAndStart(Application application){
		init(application, true);
	}
	
	/**
	 * initialize SwitchSmile infra.
	 *
	 * @param context
	 * @param fileName app_info.csv filename in asset directory
	 */
	public static void init(Context context, String fileName) {
		init(context, fileName, false);
	}

	public static void initAndStart(Application application, String csvFileName){
		init(application, csvFileName, true);
		application.registerActivityLifecycleCallbacks(ssbpLifecycleCallback);
	}
	
	/**
	 * initialize SwitchSmile infra.
	 *
	 * @param application Application instance
	 * @param autoStart true - call start() after init when authorized.
	 */
	public static void init(Application application, boolean autoStart) {
		// The cast selects the (Context, boolean) overload; without it this call would resolve to
		// itself and recurse.
		init((Context)application, autoStart);
		// Must follow the init call, because ssbpLifecycleCallback is only assigned inside
		// authorized().
		application.registerActivityLifecycleCallbacks(ssbpLifecycleCallback);
	}

	public static void initAndStart(Context context, String csvFileName){
		init(context, csvFileName, true);
	}
	
	/**
	 * initialize SwitchSmile infra with "app_info.csv".
	 *
	 * @param context can be both Activity or Application.
	 * @param autoStart true - call start() after init when authorized.
	 */
	public static void init(Context context, boolean autoStart) {
		// Default asset file name used when none is given.
		init(context, "app_info.csv", autoStart);
	}
	
	/**
	 * initialize SwitchSmile infra.
	 *
	 * @param context can be both Activity or Application.
	 * @param fileName app_info.csv filename in asset directory
	 * @param autoStart true - call start() after init when authorized.
	 */
	@SuppressWarnings("ResultOfMethodCallIgnored")
	public static void init(Context context, String fileName, boolean autoStart) {
		// getAndSet makes the asset rules load only on the first init in the process, even with
		// concurrent callers.
		if (!initialized.getAndSet(true)) {
            new SSBPAssetRulesInitializer(context, fileName, SSBPCache.getInstance(context)).init();
		}

		// Runs on every init call, unlike the asset load above.
		authorized(context, autoStart);
	}

	/**
	 * is currently SwitchSmile is scanning.
	 * @return true when scanning.
	 */
	public static boolean isScanning() {
		// Unlike the other accessors, this returns false instead of throwing when init has not
		// run.
		SSBPSdkIF sdkIF = SSBPSdkIF.getInstance();
		return sdkIF != null && sdkIF.isScanning();
	}

	public static void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		// ssbpLifecycleCallback is null before init, so this and the two permission helpers below
		// throw NullPointerException then.
		ssbpLifecycleCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * request permission from Activity.
	 *
	 * @param activity current activity.
	 */
	public static void requestPermission(Activity activity) {
		ssbpLifecycleCallback.requestPermission(activity);
	}


	/**
	 * check whether permission is granted.
	 *
	 * @param activity current activity.
	 * @return true if permission granted otherwise false.
	 */
	public static boolean requirePermission(Activity activity) {
		return ssbpLifecycleCallback.requirePermission(activity);
	}

	/**
	 * restart previous stopped SDK.
	 */
	public static void restart() {
		getSdkIF().restart();
	}

	/**
	 * set ad. listener instance.
	 */
	public static void setAdsListener(AdsListener listener) {
		getSdkIF().setAdsListener(listener);
	}

	/**
	 * set detect beacon listener.
	 */
	public static void setBeaconDetectListener(SSBPBeaconDetectListener listener) {
		getSdkIF().setBeaconDetectListener(listener);
	}

	/**
	 * set interval to handle offer beacon.
	 */
	@Deprecated
	public static void setBeaconOfferInterval(int seconds) {
		getSdkIF().setBeaconOfferInterval(seconds);
	}

	/**
	 * set check-in/out event listener instance.
	 */
	public static void setCheckInOutListener(SSBPCheckInOutListener listener) {
		getSdkIF().setCheckInOutListener(listener);
	}

	/**
	 * set customer ids.
	 */
	public static void setCustomerIds(ArrayList<SSBPCustomerId> customerIds,
									  SSBPResponseListener<Boolean> responseListener) {
		getSdkIF().setCustomerIds(customerIds, responseListener);
	}

	/**
	 * whether to detect beacons or not.
	 */
	public static void setDetectBeacon(boolean set) {
		getSdkIF().setDetectBeacon(set);
	}

	/**
	 * set global interval to handle offers.
	 */
	@Deprecated
	public static void setGlobalOfferHandlingInterval(int seconds) {
		getSdkIF().setGlobalOfferHandlingInterval(seconds);
	}

	/**
	 * set offer beacon select method.
	 */
	public static void setOfferBeaconSelectMode(SSBPSdkIF.OfferBeaconSelectMode mode) {
		getSdkIF().setOfferBeaconSelectMode(mode);
	}

	/**
	 * set interval to handle offers.
	 */
	@Deprecated
	public static void setOfferHandlingInterval(int seconds) {
		getSdkIF().setOfferHandlingInterval(seconds);
	}

	/**
	 * set Scanner callback interface.
	 *
	 * @param listener interface.
	 */
	public static void setSSBPSdkScannerAdapter(SSBPSdkIFScannerListener listener) {
		getSdkIF().setScannerListener(listener);
	}

	/**
	 * wait time for offer popup
	 */
	public static void setWaitTime(int seconds) {
		getSdkIF().setWaitTime(seconds);
	}

	/**
	 * start SwitchSmile.
	 *
	 * @param activity used to check permission, which must be done from an Activity.
	 */
	public static void start(Activity activity) {
		// When permission is not yet granted nothing starts; requestPermission must be called and
		// start retried.
		if (requirePermission(activity))
			start();
	}

	/**
	 * stop Scan
	 */
	public static void stop() {
		getSdkIF().scanStop();
	}

	/**
	 * initialize SwitchSmile infra.
	 *
	 * @param context can be both Activity or Application.
	 */
	public static void init(Context context){
		init(context, false);
	}

	/**
	 * initialize SwitchSmile infra and start scanning when authorized.
	 *
	 * @param context can be both Activity or Application.
	 */
	public static void initAndStart(Context context){
		init(context, true);
	}

	/**
	 * set Scanner, SDK and beacon detect callbacks at once.
	 *
	 * @param listener interface.
	 */
	public static void setSSBPSdkScannerAdapter(SSBPSdkListenerAdapter listener) {
		// The same object is registered for scanner, SDK and beacon-detect callbacks.
		getSdkIF().setScannerListener(listener);
		getSdkIF().setListener(listener);
		getSdkIF().setBeaconDetectListener(listener);
	}

	/**
	 * starts scanning.
	 */
	public static void start() {
		getSdkIF().scanStart();
	}
}
