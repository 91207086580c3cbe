package jp.dormelix.ssbp.lite;

import java.util.List;

import jp.dormelix.ssbp.core.db.TSsbpBeacon;
import jp.dormelix.ssbp.core.db.TSsbpOffer;
import jp.dormelix.ssbp.core.model.SSBPOffer;
import jp.dormelix.ssbp.core.model.SSBPRegionInfo;
import jp.dormelix.ssbp.lite.listener.SSBPBeaconDetectListener;
import jp.dormelix.ssbp.lite.listener.SSBPSdkIFListener;
import jp.dormelix.ssbp.lite.listener.SSBPSdkIFScannerListener;

/**
 * SSBPSdkListenerAdapter for an listener adapter class provides default
 * implementations of the methods.
 */
public abstract class SSBPSdkListenerAdapter
        implements SSBPSdkIFScannerListener, SSBPSdkIFListener, SSBPBeaconDetectListener {

    /**
     * Neither constructor assigns these fields. The mode and wait time are passed to SwitchSmile
     * instead.
     */
    public long waitTime;
    public SSBPSdkIF.OfferBeaconSelectMode mode;

    /**
     * An constructor for the init of the listeners.
     */
    public SSBPSdkListenerAdapter() {
        // Constructing any subclass registers it with SwitchSmile, so no separate registration
        // call is needed.
        SwitchSmile.setSSBPSdkScannerAdapter(this);
    }

    /**
     * An constructor for the init of the listeners and for setting the beacon selection mode and
     * time for the beacon.
     *
     * @param mode     the {@link SSBPSdkIF.OfferBeaconSelectMode} that will be set
     * @param waitTime the time for the beacon that will be set
     */
    public SSBPSdkListenerAdapter(SSBPSdkIF.OfferBeaconSelectMode mode, int waitTime) {
        // Mode and wait time are handed to SwitchSmile before the adapter itself is registered.
        SwitchSmile.setOfferBeaconSelectMode(mode);
        SwitchSmile.setWaitTime(waitTime);
        SwitchSmile.setSSBPSdkScannerAdapter(this);
    }

    /**
     * All callbacks below are empty defaults, so subclasses override only those they need.
     */
    @Override
    public void ssbpSdkIFAddOffer(TSsbpOffer offer) {
    }

    @Override
    public void ssbpSdkIFAddOfferNotification(TSsbpOffer offer, boolean fromlog, boolean fromBeacon,
                                              boolean isSilent) {
    }

    @Override
    @Deprecated
    public void ssbpSdkIFCheckMaster(boolean bResult) {
    }

    @Override
    public void ssbpScannerConfirmSettingGPS() {
    }

    @Override
    public void ssbpScannerConfirmUserRecoverGPS(Integer iLevel) {
    }

    @Override
    public void ssbpScannerPushCampaign(List<SSBPOffer> listCampaign) {
    }

    @Override
    public void ssbpScannerNeedPermissionRequest() {
    }

    @Override
    public void ssbpScannerNeedRequestPermissionRationale() {
    }

    @Override
    public void ssbpScannerDidNotBLE() {
    }

    @Override
    public void ssbpScannerDidNotEnabled() {
    }

    @Override
    public void ssbpScannerDidPermissionGranted() {
    }

    @Override
    public void ssbpScannerDidPermissionRejected() {
    }

    @Override
    public void ssbpScannerChangeBeacons(List<SSBPRegionInfo> regionList,
                                         List<TSsbpBeacon> beaconList) {
    }
}
