package jp.dormelix.ssbp.core.db;

/**
 * Row of the beacon action table (SsbpBeaconActionDbHelper): when a beacon was last handled.
 */
public class TSsbpBeaconAction {
    public Integer _id = Integer.valueOf(-1);
    public String beaconId = "";
    public Integer status = Integer.valueOf(0);
    public String used = "";
    public String created = "";
    public String updated = "";
}
