/*
 * Device request that carries a list of beacon log entries.
 */
package jp.dormelix.ssbp.core.request;

import java.util.ArrayList;
import java.util.List;

import jp.dormelix.ssbp.core.model.SSBPBeaconLog;

public class BeaconLogRequest extends DeviceRequest
{
    public static final long serialVersionUID = 7418861956246953406L;

    public List<SSBPBeaconLog> beacons;

    /**
     * Creates and keeps an empty list when none is set, so callers can add to the result without a
     * null check.
     */
    public List<SSBPBeaconLog> getBeacons() {
	if (beacons == null)
	    beacons = new ArrayList<SSBPBeaconLog>();

	return beacons;
    }

    public void setBeacons(List<SSBPBeaconLog> beacons) {
	this.beacons = beacons;
    }
}
