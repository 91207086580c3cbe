/*
 * Device request holding a GPS fix to log: accuracy, latitude and longitude, plus advertising id
 * and tap timestamp. Every value, coordinates included, is a string, so formatting and parsing
 * happen in the caller. The setters store values without checking range or format.
 */
package jp.dormelix.ssbp.core.request;

public class GpsLogRequest extends DeviceRequest {

    public String accuracy;
    public String idfa;
    public String latitude;
    public String longitude;
    public String tapTimestamp;

    public String getAccuracy() {
	return accuracy;
    }

    public String getIdfa() {
	return idfa;
    }

    public String getLatitude() {
	return latitude;
    }

    public String getLongitude() {
	return longitude;
    }

    public String getTapTimestamp() {
	return tapTimestamp;
    }

    public void setAccuracy(String accuracy) {
	this.accuracy = accuracy;
    }

    public void setIdfa(String idfa) {
	this.idfa = idfa;
    }

    public void setLatitude(String latitude) {
	this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
	this.longitude = longitude;
    }

    public void setTapTimestamp(String tapTimestamp) {
	this.tapTimestamp = tapTimestamp;
    }
}
