/*
 * Process-wide facade that joins the REST manager, the scanner manager, the offer store and offer
 * display. The constructor registers it as listener of both the scanner and the offer store, so
 * their events come back here. authorized registers the device and, on success, leaves the rest to
 * the scanner manager; the outcome comes back through onSSBPSdkInitialized. Each hit beacon is
 * logged, added to a bounded history and to the round list; at the end of a round one hit is
 * chosen and its offers fetched, and each stored offer returns through ssbpOfferAddOffer to be
 * shown or handed to the app.
 */
package jp.dormelix.ssbp.lite;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Icon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import jp.dormelix.ssbp.core.SSBPOfferIF;
import jp.dormelix.ssbp.core.SSBPUtility;
import jp.dormelix.ssbp.core.cache.SSBPCache;
import jp.dormelix.ssbp.core.db.TSsbpBeacon;
import jp.dormelix.ssbp.core.db.TSsbpOffer;
import jp.dormelix.ssbp.core.event.SSBPEventResult;
import jp.dormelix.ssbp.core.listener.AdsListener;
import jp.dormelix.ssbp.core.listener.SSBPOfferListener;
import jp.dormelix.ssbp.core.listener.SSBPScannerListener;
import jp.dormelix.ssbp.core.logger.LogUtil;
import jp.dormelix.ssbp.core.model.SSBPBeaconInfo;
import jp.dormelix.ssbp.core.model.SSBPBeaconLog;
import jp.dormelix.ssbp.core.model.SSBPCustomerId;
import jp.dormelix.ssbp.core.model.SSBPOffer;
import jp.dormelix.ssbp.core.model.SSBPRegionInfo;
import jp.dormelix.ssbp.core.response.DeviceInfoResponse;
import jp.dormelix.ssbp.lite.listener.SSBPBeaconDetectListener;
import jp.dormelix.ssbp.lite.listener.SSBPCheckInOutListener;
import jp.dormelix.ssbp.lite.listener.SSBPResponseListener;
import jp.dormelix.ssbp.lite.listener.SSBPSdkIFListener;
import jp.dormelix.ssbp.lite.listener.SSBPSdkIFScannerListener;
import jp.dormelix.ssbp.lite.work.SSBPBeaconScanWorker;

/**
 * The SDK facade (a process-wide instance, made by getInstance(context)). It joins the REST calls
 * (SSBPManager), the scanner (SSBPScannerManager), stored offers (SSBPOfferIF) and their display
 * (SSBPOfferManager): a detected beacon is logged and sent to the server, its offers are fetched
 * and the chosen one is shown.
 */
public class SSBPSdkIF implements ISSBPSdk, SSBPScannerListener, SSBPOfferListener {

    public static final String TAG = SSBPSdkIF.class.getSimpleName() + " - ";

    /** Which cloud messaging delivers SSBP pushes; 2 is Firebase Cloud Messaging. */
    public static int CloudMessageType = 2;

    /** Proximity a beacon must reach to be checked in: the SSBPBeaconColumn proximity codes. */
    public enum CheckInProximity {
        /**
         * The codes rise with distance, 1 being nearest; ssbpScannerHitBeacons relies on that
         * order when it picks the smallest nonzero code.
         */
        IMMEDIATE(1), NEAR(2), FAR(3);

        private final int proximity;

        CheckInProximity(int proximity) {
            this.proximity = proximity;
        }

        public int getProximity() {
            return proximity;
        }
    }

    /** Which of the beacons hit in one ranging round has its offers fetched. */
    public enum OfferBeaconSelectMode {
        /**
         * LATEST takes the last hit of the round; NEAREST takes the smallest nonzero proximity
         * code, keeping the earlier hit on ties, or the first hit when every code is 0.
         */
        LATEST, NEAREST
    }

    /** Which beacon of the detect history an ad is fetched for. */
    public enum AdBeaconSelectMode {
        /**
         * Kept apart from the offer mode, so ads and offers can follow different beacons; LATEST
         * by default.
         */
        LATEST, NEAREST
    }

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile SSBPSdkIF instance;

    /**
     * The application context, so the process-wide instance keeps no activity alive.
     */
    public final Context mContext;
    public final SSBPCache mSSBPCache;
    public final SSBPManager mSSBPManager;
    public final SSBPScannerManager mScannerManager;
    public final SSBPOfferIF mOfferIF;

    public SSBPSdkIFScannerListener mScannerListener;
    public SSBPSdkIFListener mSdkListener;
    public SSBPBeaconDetectListener mBeaconDetectListener;
    public SSBPCheckInOutListener mCheckInOutListener;
    public AdsListener mAdsListener;

    public OfferBeaconSelectMode mOfferBeaconSelectMode = OfferBeaconSelectMode.LATEST;
    public AdBeaconSelectMode mAdsBeaconSelectMode = AdBeaconSelectMode.LATEST;
    /**
     * Read in ssbpOfferAddOffer: true shows each stored offer through SSBPOfferManager, false
     * hands it to the SDK listener instead.
     */
    public boolean mOfferPopupEnabled = true;
    /**
     * Only the fallback of getUseIgnoreBatteryOptimizations when the cache holds no value.
     */
    public boolean mUseIgnoreBatteryOptimizations = false;
    public boolean mPush = true;

    /** Beacons hit in the current ranging round; one of them gets its offers fetched. */
    public final List<TSsbpBeacon> mRoundHits = new ArrayList<>();
    /** The beacon whose offers were fetched last, null after geofence or general offers; shown offers are tied to it. */
    public TSsbpBeacon mOfferBeacon;
    /**
     * Oldest first, trimmed to the scanner's limitHistoryWaitTime (20 when that is null); guarded
     * by locking the list itself, and getBeaconDetectHistory returns a copy.
     */
    public final ArrayList<TSsbpBeacon> mBeaconDetectHistory = new ArrayList<>();
    /**
     * Set by authorized and cleared on the first onSSBPSdkInitialized, so each callback is
     * answered at most once.
     */
    public AuthorizedCallback mAuthorizedCallback;

    /** Told whether authorization (device registration, parameters, UUID list) succeeded. */
    public interface AuthorizedCallback {
        void onResult(boolean result);
    }

    /**
     * Each collaborator comes from its own getInstance, and this object becomes the scanner's and
     * the offer store's listener; the app's listeners are separate fields and start null.
     */
    public SSBPSdkIF(Context context) {
        mContext = context.getApplicationContext();
        mSSBPCache = SSBPCache.getInstance(mContext);
        mSSBPManager = SSBPManager.getInstance(mContext);
        mScannerManager = SSBPScannerManager.getInstance(mContext);
        mOfferIF = SSBPOfferIF.getInstance(mContext);
        mScannerManager.setListener(this);
        mOfferIF.setListener(this);
        applyCsvConfig();
    }

    /**
     * Double-checked locking: the outer check keeps later calls cheap, the inner one stops two
     * threads from both building an instance. Only the first caller's context is used; later
     * contexts are ignored.
     */
    public static SSBPSdkIF getInstance(Context context) {
        if (instance == null) {
            synchronized (SSBPSdkIF.class) {
                if (instance == null) {
                    instance = new SSBPSdkIF(context);
                }
            }
        }
        return instance;
    }

    /** The instance made by getInstance(context), or null before. */
    public static SSBPSdkIF getInstance() {
        return instance;
    }

    /** Applies the log switches of app_info.csv to the scanner. */
    private void applyCsvConfig() {
        // Both switches default to false when the cache has no value.
        mScannerManager.useLaunchLog = mSSBPCache.getBoolean(SSBPCache.APP_USE_LAUNCH_LOG, false);
        mScannerManager.useAdsLog = mSSBPCache.getBoolean(SSBPCache.APP_USE_AD_LOG, false);
    }

    /**
     * Gives the device its advertising id: the one stored, else a new random id, kept for later
     * runs.
     */
    public void loadIDFA() {
        String idfa = mSSBPManager.getIdfa();
        if (idfa == null || idfa.isEmpty()) {
            idfa = UUID.randomUUID().toString();
        }
        // Written back even when the stored id is kept, so a newly generated id is the one the
        // next load finds.
        mSSBPManager.setIdfa(idfa);
    }

    /**
     * Registers the device with the SSBP server and loads the system parameters and the UUID list;
     * callback is told whether that all succeeded.
     */
    public void authorized(AuthorizedCallback callback) {
        // Runs again here so switches stored since construction reach the scanner.
        applyCsvConfig();
        // A second authorized call before the first is answered replaces this callback, so only
        // the later caller hears the result.
        mAuthorizedCallback = callback;
        mSSBPManager.getDeviceInfo((SSBPEventResult<DeviceInfoResponse>) response -> {
            // SSBPEventResult gives null when the call failed, so failure is reported at once
            // through onSSBPSdkInitialized(false).
            if (response == null) {
                LogUtil.w(TAG, "authorized - getDeviceInfo failed", null);
                onSSBPSdkInitialized(false);
            } else {
                // On success the callback is not answered here; it waits until
                // onSSBPSdkInitialized is called.
                mScannerManager.checkSystemParamConfig();
            }
        });
    }

    public boolean isScanning() {
        return mScannerManager.isScanning();
    }

    @Override
    public void scanStart() {
        // The started flag is kept in the cache across runs; scanStop clears it again.
        mSSBPCache.store(SSBPCache.APP_IS_STARTED, true);
        mScannerManager.scanStart();
        SSBPBeaconScanWorker.schedulePeriodicWorkRequest(mContext);
    }

    @Override
    public void scanStop() {
        mSSBPCache.store(SSBPCache.APP_IS_STARTED, false);
        // The periodic worker is cancelled before the scanner stops, mirroring the order of
        // scanStart.
        SSBPBeaconScanWorker.cancelWork(mContext);
        mScannerManager.scanStop();
    }

    @Override
    public void restart() {
        // Stops only the scanner, leaving the flag and the worker alone; scanStart then stores the
        // flag and schedules the worker again.
        mScannerManager.scanStop();
        scanStart();
    }

    @Override
    public void addLaunchLogs() {
        mScannerManager.addLaunchLogs();
    }

    @Override
    public void requestPermission(Activity activity) {
        mScannerManager.requestPermission(activity);
    }

    @Override
    public void requirePermission(Activity activity) {
        mScannerManager.requirePermission(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mScannerManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void enableCheckInOut(CheckInProximity proximity, int thresholdSeconds) {
        // Passes the listener held now; setCheckInOutListener also writes into the scanner
        // manager, so a listener set afterwards still reaches it.
        mScannerManager.enableCheckInOut(proximity, thresholdSeconds, mCheckInOutListener);
    }

    @Override
    public void disableCheckInOut() {
        mScannerManager.disableCheckInOut();
    }

    @Override
    public void enableDebug() {
        // Switches LogUtil's debug output on for the whole process; nothing here switches it off.
        LogUtil.DEBUG = true;
    }

    @Override
    public void enableOfferPopup() {
        mOfferPopupEnabled = true;
    }

    @Override
    public void disableOfferPopup() {
        mOfferPopupEnabled = false;
    }

    @Override
    public OfferBeaconSelectMode getOfferBeaconSelectMode() {
        return mOfferBeaconSelectMode;
    }

    @Override
    public void setOfferBeaconSelectMode(OfferBeaconSelectMode mode) {
        mOfferBeaconSelectMode = mode;
    }

    public AdBeaconSelectMode getAdsBeaconSelectMode() {
        return mAdsBeaconSelectMode;
    }

    public void setAdsBeaconSelectMode(AdBeaconSelectMode mode) {
        mAdsBeaconSelectMode = mode;
    }

    @Override
    public void setAdsListener(AdsListener listener) {
        mAdsListener = listener;
    }

    @Override
    public void setBeaconDetectListener(SSBPBeaconDetectListener listener) {
        mBeaconDetectListener = listener;
    }

    public SSBPBeaconDetectListener getBeaconDetectListener() {
        return mBeaconDetectListener;
    }

    @Override
    public void setCheckInOutListener(SSBPCheckInOutListener listener) {
        mCheckInOutListener = listener;
        // Written into the scanner manager as well, because enableCheckInOut may already have run
        // with an older listener.
        mScannerManager.mCheckInOutListener = listener;
    }

    @Override
    public void setScannerListener(SSBPSdkIFScannerListener listener) {
        mScannerListener = listener;
    }

    public SSBPSdkIFScannerListener getScannerListener() {
        return mScannerListener;
    }

    @Override
    public void setListener(SSBPSdkIFListener listener) {
        mSdkListener = listener;
    }

    @Override
    public void setCustomerIds(ArrayList<SSBPCustomerId> customerIds, SSBPResponseListener<Boolean> responseListener) {
        mSSBPManager.setCustomerIds(customerIds, responseListener);
    }

    @Override
    public void setDetectBeacon(boolean detect) {
        mScannerManager.setDetectBeacon(detect);
    }

    @Override
    public void setBeaconOfferInterval(int seconds) {
        mScannerManager.setBeaconOfferInterval(seconds, false);
    }

    @Override
    public void setGlobalOfferHandlingInterval(int seconds) {
        mScannerManager.setGlobalOfferHandlingInterval(seconds, false);
    }

    @Override
    public void setOfferHandlingInterval(int seconds) {
        mScannerManager.setOfferHandlingInterval(seconds, false);
    }

    @Override
    public void setWaitTime(int seconds) {
        mScannerManager.waitTime = seconds;
    }

    public ArrayList<TSsbpBeacon> getBeaconDetectHistory() {
        // Copied under the list's lock, so callers can iterate while new hits are added.
        synchronized (mBeaconDetectHistory) {
            return new ArrayList<>(mBeaconDetectHistory);
        }
    }

    /** Name, text, icon and screen of the scanning service's notification: the app's own. */
    public String getApplicationName() {
        // "" when the cache holds no app name.
        return mSSBPCache.getString(SSBPCache.APP_NAME, "");
    }

    public String getApplicationContent() {
        // Always "": the notification has no text of its own.
        return "";
    }

    public Icon getApplicationIcon() {
        ApplicationInfo info = mContext.getApplicationInfo();
        // null when the app declares no icon resource (id 0).
        return info.icon == 0 ? null : Icon.createWithResource(mContext, info.icon);
    }

    public Class<?> getApplicationClass() {
        // The launch activity's class, found by name; null when the package has no launch intent
        // or the class cannot be loaded.
        android.content.Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        if (launch == null || launch.getComponent() == null) return null;
        try {
            return Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public boolean getUseIgnoreBatteryOptimizations() {
        // A stored value wins over mUseIgnoreBatteryOptimizations.
        return mSSBPCache.getBoolean(SSBPCache.APP_IGNORE_BATTERY_OPTIMIZATIONS, mUseIgnoreBatteryOptimizations);
    }

    public boolean getPush() {
        return mPush;
    }

    public boolean getUseNotification() {
        // Read from the cache on each call, false when nothing is stored.
        return mSSBPCache.getBoolean(SSBPCache.APP_USE_NOTIFY_LOG, false);
    }

    // region SSBPScannerListener

    @Override
    public void onSSBPSdkInitialized(boolean ssbpSdkInitialized) {
        // The SDK listener hears every report, while the authorization callback is taken out and
        // cleared before it runs; a callback that calls authorized again therefore keeps its new
        // callback.
        if (mSdkListener != null) {
            mSdkListener.ssbpSdkIFCheckMaster(ssbpSdkInitialized);
        }
        AuthorizedCallback callback = mAuthorizedCallback;
        mAuthorizedCallback = null;
        if (callback != null) {
            callback.onResult(ssbpSdkInitialized);
        }
    }

    /**
     * Single-region changes are not passed on; only the list form below reaches the app.
     */
    @Override
    public void ssbpScannerChangeBeacon(SSBPRegionInfo regionInfo) {
    }

    @Override
    public void ssbpScannerChangeBeacons(List<SSBPRegionInfo> regions, List<TSsbpBeacon> beacons) {
        // Regions and beacons are passed to the app's scanner listener as given.
        if (mScannerListener != null) {
            mScannerListener.ssbpScannerChangeBeacons(regions, beacons);
        }
    }

    @Override
    public void ssbpScannerChangeNearest(String regionIdentifier) {
    }

    @Override
    public void ssbpScannerConfirmSettingGPS() {
        if (mScannerListener != null) {
            mScannerListener.ssbpScannerConfirmSettingGPS();
        }
    }

    @Override
    public void ssbpScannerConfirmUserRecoverGPS(Integer sender) {
        if (mScannerListener != null) {
            mScannerListener.ssbpScannerConfirmUserRecoverGPS(sender);
        }
    }

    @Override
    public void ssbpScannerDidFinishHeading() {
    }

    @Override
    public void ssbpScannerDidMessage(String title, String text, String url) {
        // Only logged; the message reaches no listener.
        LogUtil.d(TAG, title + " " + url, null);
    }

    @Override
    public void ssbpScannerDidNotEnabled() {
        if (mScannerListener != null) {
            mScannerListener.ssbpScannerDidNotEnabled();
        }
    }

    @Override
    public void ssbpScannerDidNotBLE() {
        if (mScannerListener != null) {
            mScannerListener.ssbpScannerDidNotBLE();
        }
    }

    @Override
    public void ssbpScannerDidPermissionGranted() {
        if (mScannerListener != null) {
            mScannerListener.ssbpScannerDidPermissionGranted();
        }
    }

    @Override
    public void ssbpScannerDidPermissionRejected() {
        if (mScannerListener != null) {
            mScannerListener.ssbpScannerDidPermissionRejected();
        }
    }

    /**
     * A beacon of the UUID list passed its wait interval: it is logged (and the logs sent when due),
     * kept in the detect history, and is a candidate for this round's offers.
     */
    @Override
    public void ssbpScannerHitBeacon(TSsbpBeacon beacon) {
        // Skipped unless the beacon log switch is on. Distance and RSSI are logged as strings, so
        // a distance of 1.5 becomes "1.5", and position comes from the scanner's latest location.
        if (mSSBPCache.getBoolean(SSBPCache.APP_USE_BEACON_LOG, false)) {
            SSBPBeaconLog log = new SSBPBeaconLog();
            log.beaconId = beacon.beaconId;
            log.uuid = beacon.uuid;
            log.major = beacon.major;
            log.minor = beacon.minor;
            log.proximity = beacon.proximity;
            log.accuracy = String.valueOf(beacon.distance);
            log.rssi = String.valueOf(beacon.rssi);
            log.latitude = mScannerManager.getLatitude();
            log.longitude = mScannerManager.getLongitude();
            log.gpsAccuracy = mScannerManager.getAccuracy();
            log.batteryLevel = beacon.batteryLevel;
            log.timestamp = SSBPUtility.makeUTCDateTimeToString(new java.util.Date());
            // Stored first, so the new log is among those addBeaconLog can send.
            mSSBPManager.storeBeaconLog(log);
            mSSBPManager.addBeaconLog();
        }

        // Trimmed from the front: with a limit of 20, the 21st hit removes the oldest and keeps
        // the 20 most recent; a limit lowered since is applied in the same loop.
        synchronized (mBeaconDetectHistory) {
            mBeaconDetectHistory.add(beacon);
            // A limit of 0 or below leaves the history empty after each hit.
            int limit = mScannerManager.limitHistoryWaitTime == null ? 20 : mScannerManager.limitHistoryWaitTime;
            while (mBeaconDetectHistory.size() > limit) {
                mBeaconDetectHistory.remove(0);
            }
        }

        // A lock of its own, apart from the history, because ssbpScannerHitBeacons empties this
        // list at the end of the round.
        synchronized (mRoundHits) {
            mRoundHits.add(beacon);
        }

        // Called after both lists are updated, so the listener already finds the hit in
        // getBeaconDetectHistory.
        if (mBeaconDetectListener != null) {
            mBeaconDetectListener.ssbpBeaconDetected(beacon);
        }
    }

    @Override
    public void ssbpScannerHitBeaconInfos(List<SSBPBeaconInfo> infos, String uuid, String major, String minor) {
    }

    /** Offers for the chosen beacon are stored; each stored one comes back in ssbpOfferAddOffer. */
    @Override
    public void ssbpScannerHitBeaconOffers(List<SSBPOffer> offers, TSsbpBeacon beacon) {
        // Set before addOffers, so offers stored from here are tied to this beacon when
        // ssbpOfferAddOffer runs.
        mOfferBeacon = beacon;
        mOfferIF.addOffers(offers, beacon, null);
    }

    /** The ranging round ended: the beacon of this round chosen by the offer mode gets its offers. */
    @Override
    public void ssbpScannerHitBeacons(List<TSsbpBeacon> beacons) {
        // Example with NEAREST and hits of proximity 3, 0, 1, 2: 3 is taken first, 0 is skipped, 1
        // replaces 3, 2 does not, so the proximity 1 beacon is chosen; with LATEST the 2 would win
        // as the last hit.
        TSsbpBeacon chosen = null;
        synchronized (mRoundHits) {
            for (TSsbpBeacon hit : mRoundHits) {
                if (chosen == null || mOfferBeaconSelectMode == OfferBeaconSelectMode.LATEST) {
                    chosen = hit;
                } else if (hit.proximity != 0 && (chosen.proximity == 0 || hit.proximity < chosen.proximity)) {
                    chosen = hit;
                }
            }
            // Cleared under the same lock as the loop, so a hit added meanwhile waits and lands in
            // the next round; each hit is weighed in one round only.
            mRoundHits.clear();
        }
        // A round without hits fetches no offers; the beacons argument plays no part in the
        // choice.
        if (chosen != null) {
            // Called outside the lock, so the offer request does not hold up ssbpScannerHitBeacon.
            mScannerManager.getBeaconOffers(chosen);
        }
    }

    @Override
    public void ssbpScannerHitGeofence(String type, String info) {
    }

    @Override
    public void ssbpScannerHitGeofenceOffers(List<SSBPOffer> offers, String geofenceId) {
        // Cleared so offers stored from here are shown without a beacon.
        mOfferBeacon = null;
        mOfferIF.addOffers(offers, null, geofenceId);
    }

    @Override
    public void ssbpScannerHitOffers(List<SSBPOffer> offers) {
        // General offers are not tied to a beacon either.
        mOfferBeacon = null;
        mOfferIF.addOffers(offers, null, null);
    }

    @Override
    public void ssbpScannerHitRoute(List<String> routes) {
    }

    @Override
    public void ssbpScannerLocation(boolean sender) {
    }

    @Override
    public void ssbpScannerNeedRequestPermission() {
        if (mScannerListener != null) {
            mScannerListener.ssbpScannerNeedPermissionRequest();
        }
    }

    @Override
    public void ssbpScannerNeedRequestPermissionRationale() {
        if (mScannerListener != null) {
            mScannerListener.ssbpScannerNeedRequestPermissionRationale();
        }
    }

    @Override
    public void ssbpScannerPushCampaign(List<SSBPOffer> offers) {
        if (mScannerListener != null) {
            mScannerListener.ssbpScannerPushCampaign(offers);
        }
    }

    // endregion

    // region SSBPOfferListener

    /** A stored offer is told to the app and, unless popups are off, shown. */
    @Override
    public void ssbpOfferAddOffer(String offerId, TSsbpOffer offer) {
        if (mSdkListener != null) {
            mSdkListener.ssbpSdkIFAddOffer(offer);
        }
        if (mOfferPopupEnabled) {
            // Uses mOfferBeacon as it is now; offers from a later beacon, geofence or general
            // batch may already have changed it.
            SSBPOfferManager.getInstance(mContext, mOfferBeacon, offer).processBeaconOffer();
        } else if (mSdkListener != null) {
            // With popups off the app is told instead; the third argument is true when a beacon is
            // tied to the offer.
            mSdkListener.ssbpSdkIFAddOfferNotification(offer, false, mOfferBeacon != null, true);
        }
    }

    @Override
    public void ssbpOfferGetURL(String offerAction, String url) {
    }

    // endregion
}
