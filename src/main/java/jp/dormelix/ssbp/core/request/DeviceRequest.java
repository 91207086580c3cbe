package jp.dormelix.ssbp.core.request;

import com.google.gson.annotations.SerializedName;

/**
 * A signed request that also names the device (the id the server gave in getDeviceInfo).
 */
public class DeviceRequest extends BaseRequest {
    public static final long serialVersionUID = 1L;

    @SerializedName("deviceId")
    public String deviceId;

    public DeviceRequest() {

    }

    public String getDeviceId() {
	return deviceId;
    }

    public void setDeviceId(String deviceId) {
	this.deviceId = deviceId;
    }
}
