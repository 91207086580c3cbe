package jp.dormelix.ssbp.lite.listener;

import jp.dormelix.ssbp.core.db.TSsbpBeacon;

/**
 * Told of every beacon of the master list that the scanner detects.
 */
public interface SSBPBeaconDetectListener {
    void ssbpBeaconDetected(TSsbpBeacon beacon);
}
