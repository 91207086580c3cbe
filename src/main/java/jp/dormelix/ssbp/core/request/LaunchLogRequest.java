/*
 * Device request for an app launch log, holding the advertising id and tap timestamp as strings
 * with plain accessors.
 */
package jp.dormelix.ssbp.core.request;

public class LaunchLogRequest extends DeviceRequest {

    public String idfa;
    public String tapTimestamp;

    public String getIdfa() {
	return idfa;
    }

    public String getTapTimestamp() {
	return tapTimestamp;
    }

    public void setIdfa(String idfa) {
	this.idfa = idfa;
    }

    public void setTapTimestamp(String tapTimestamp) {
	this.tapTimestamp = tapTimestamp;
    }

}
