/*
 * Declares the callbacks a scanner client implements: campaigns received by push, scanning not
 * enabled or no BLE, beacon and region changes (deprecated), the runtime permission flow, and GPS
 * setting prompts with a recovery result code.
 */
package jp.dormelix.ssbp.lite.listener;

import java.util.List;

import jp.dormelix.ssbp.core.db.TSsbpBeacon;
import jp.dormelix.ssbp.core.model.SSBPOffer;
import jp.dormelix.ssbp.core.model.SSBPRegionInfo;

/**
 * Interface definition for a callback to be invoked when receiving push and Beacon (BLE / GEO)
 */
public interface SSBPSdkIFScannerListener {
    void ssbpScannerPushCampaign(List<SSBPOffer> campaigns);
    void ssbpScannerDidNotEnabled();
    @Deprecated
    void ssbpScannerChangeBeacons(List<SSBPRegionInfo> regions, List<TSsbpBeacon> beacons);
    void ssbpScannerDidNotBLE();
    void ssbpScannerNeedPermissionRequest();
    void ssbpScannerDidPermissionGranted();
    void ssbpScannerDidPermissionRejected();
    void ssbpScannerNeedRequestPermissionRationale();
    void ssbpScannerConfirmSettingGPS();
    void ssbpScannerConfirmUserRecoverGPS(Integer resultCode);
}
