package jp.dormelix.ssbp.lite.listener;

import jp.dormelix.ssbp.core.db.TSsbpBeacon;

/**
 * Told when a beacon is checked in (seen within the check-in proximity) and checked out (not seen
 * for the check-out interval).
 */
public interface SSBPCheckInOutListener {
    void ssbpBeaconCheckIn(TSsbpBeacon beacon);

    void ssbpBeaconCheckOut(TSsbpBeacon beacon);
}
