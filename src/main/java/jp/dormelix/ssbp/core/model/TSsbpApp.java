package jp.dormelix.ssbp.core.model;

/**
 * One row of app_info.csv: the app's key, secret and SSBP server host, and which logs it sends.
 */
public class TSsbpApp {
    public String appId = "";
    public String appName = "";
    public String appKey = "";
    public String secretKey = "";
    public String host = "";
    public boolean useBeaconLog = false;
    public boolean useOfferLog = false;
    public boolean useNotification = false;
    public boolean useAdsLog = false;
    public boolean useLaunchLog = false;
    public String deviceId = "";
    public String csvBeacons = "";
}
