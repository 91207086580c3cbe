/*
 * Calls the app and the lifecycle adapter make on the SDK, implemented by SSBPSdkIF: scanning,
 * permissions, check-in/out, offer popups and beacon choice, listeners, customer ids and the
 * scanner's timings. SSBPSdkIF passes many of them straight to its scanner manager and keeps the
 * others as its own state.
 */
package jp.dormelix.ssbp.lite;

import android.app.Activity;

import java.util.ArrayList;

import jp.dormelix.ssbp.core.listener.AdsListener;
import jp.dormelix.ssbp.core.model.SSBPCustomerId;
import jp.dormelix.ssbp.lite.listener.SSBPBeaconDetectListener;
import jp.dormelix.ssbp.lite.listener.SSBPCheckInOutListener;
import jp.dormelix.ssbp.lite.listener.SSBPResponseListener;
import jp.dormelix.ssbp.lite.listener.SSBPSdkIFListener;
import jp.dormelix.ssbp.lite.listener.SSBPSdkIFScannerListener;

/**
 * What the app (through SwitchSmile) and the activity lifecycle adapter ask of the SDK.
 */
public interface ISSBPSdk {
    void scanStart();

    void scanStop();

    /**
     * In SSBPSdkIF this stops only the scanner, then runs scanStart, which stores the started flag
     * and schedules the periodic worker again.
     */
    void restart();

    void addLaunchLogs();

    void requestPermission(Activity activity);

    void requirePermission(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * SSBPSdkIF passes whichever check-in/out listener is set at the time of the call, together
     * with the proximity and the threshold in seconds.
     */
    void enableCheckInOut(SSBPSdkIF.CheckInProximity proximity, int thresholdSeconds);

    void disableCheckInOut();

    void enableDebug();

    void enableOfferPopup();

    void disableOfferPopup();

    /**
     * Decides which beacon of a ranging round gets its offers fetched; LATEST by default.
     */
    SSBPSdkIF.OfferBeaconSelectMode getOfferBeaconSelectMode();

    void setOfferBeaconSelectMode(SSBPSdkIF.OfferBeaconSelectMode mode);

    void setAdsListener(AdsListener listener);

    void setBeaconDetectListener(SSBPBeaconDetectListener listener);

    void setCheckInOutListener(SSBPCheckInOutListener listener);

    void setScannerListener(SSBPSdkIFScannerListener listener);

    void setListener(SSBPSdkIFListener listener);

    void setCustomerIds(ArrayList<SSBPCustomerId> customerIds, SSBPResponseListener<Boolean> responseListener);

    void setDetectBeacon(boolean detect);

    /**
     * Like the next two interval setters, the value is in seconds and is passed on to the scanner
     * manager.
     */
    void setBeaconOfferInterval(int seconds);

    void setGlobalOfferHandlingInterval(int seconds);

    void setOfferHandlingInterval(int seconds);

    void setWaitTime(int seconds);
}
