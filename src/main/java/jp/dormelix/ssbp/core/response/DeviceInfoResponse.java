/*
 * Reply carrying a device id, device token and UUID alongside the base result fields.
 */
package jp.dormelix.ssbp.core.response;

public class DeviceInfoResponse extends BaseResponse {
	public static final long serialVersionUID = 127605675457588043L;

	public String 	deviceId;
	public String 	deviceToken;
	public String 	UUID;

	public String getDeviceId() {
		return deviceId;
	}
	public String getDeviceToken() {
		return deviceToken;
	}
	public String getUUID() {
		return UUID;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
	public void setUUID(String uUID) {
		this.UUID = uUID;
	}

    /**
     * BaseResponse has no toString of its own, so the prefix is Object's class-and-hash text, and
     * absent fields print as null.
     */
    @Override
    public String toString() {
        String fmat;
        fmat = super.toString();
        fmat += " deviceId:" + deviceId + " deviceToken:"
                + deviceToken + " UUID:" + UUID;
        return fmat;
    }
}
