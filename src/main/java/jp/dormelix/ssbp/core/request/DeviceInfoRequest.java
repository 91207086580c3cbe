/*
 * Plain holder for the device description that the JSON sample below shows: platform, OS version,
 * model, locale, bundle id, advertising id, app version and device token. All fields are public
 * and may be null. Each getter returns its field unchanged, except getPlatform, which turns null
 * into 0.
 */
package jp.dormelix.ssbp.core.request;

/**
 * JSON structure:
 * 
 * <pre>
 * {"platform":1,"sysVer":"6.1","sysModel":"iPhone","sysLocale":"ja-JP","bundleId":"com.example.app","idfa":"00000000-0000-0000-0000-000000000000","appVer":"4.2","deviceToken":"deviceTokenInfo"}
 * </pre>
 * 
 */

public class DeviceInfoRequest extends DeviceRequest {
    public static final long serialVersionUID = 2723579425942706144L;

    public String appVer;
    public String bundleId;
    public String deviceToken;
    public String idfa;
    /**
     * Boxed, so an unset platform can be told apart from 0 here, though getPlatform hides that
     * difference.
     */
    public Integer platform;
    public String sysLocale;
    public String sysModel;
    public String sysVer;

    public DeviceInfoRequest() {

    }

    public String getAppVersion() {
	return appVer;
    }

    public String getDeviceToken() {
	return deviceToken;
    }

    public String getIdfa() {
	return idfa;
    }

    /**
     * The package-name accessors map to bundleId, the key used in the JSON sample, so callers must
     * use these names rather than expect a packageName field.
     */
    public String getPackageName() {
	return bundleId;
    }

    public Integer getPlatform() {
	if (platform == null)
	    return 0;
	else
	    return platform;
    }

    public String getSysLocale() {
	return sysLocale;
    }

    public String getSysModel() {
	return sysModel;
    }

    public String getSysVer() {
	return sysVer;
    }

    /**
     * The app-version accessors map to appVer, matching the appVer key in the sample.
     */
    public void setAppVersion(String appVer) {
	this.appVer = appVer;
    }

    public void setDeviceToken(String deviceToken) {
	this.deviceToken = deviceToken;
    }

    public void setIdfa(String idfa) {
	this.idfa = idfa;
    }

    public void setPackageName(String bundleId) {
	this.bundleId = bundleId;
    }

    public void setPlatform(Integer platform) {
	this.platform = platform;
    }

    public void setSysLocale(String sysLocale) {
	this.sysLocale = sysLocale;
    }

    public void setSysModel(String sysModel) {
	this.sysModel = sysModel;
    }

    public void setSysVer(String sysVer) {
	this.sysVer = sysVer;
    }
}
