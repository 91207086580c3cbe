/*
 * Offer request tied to a detected beacon: its id, UUID, major and minor strings, and a proximity
 * value. The major, minor and uuid fields are reached as MajorId, MinorId and UUId; setters store
 * values without validation.
 */
package jp.dormelix.ssbp.core.request;

public class BeaconOfferRequest extends OfferRequest {
    public static final long serialVersionUID = -3557325596345178289L;

    public String beaconId;
    public String major;
    public String minor;
    /**
     * Primitive int, so an unset proximity reads as 0.
     */
    public int proximity;
    public String uuid;

    public String getBeaconId() {
	return beaconId;
    }

    public String getMajorId() {
	return major;
    }

    public String getMinorId() {
	return minor;
    }

    public int getProximity() {
	return proximity;
    }

    public String getUUId() {
	return uuid;
    }

    public void setBeaconId(String beaconId) {
	this.beaconId = beaconId;
    }

    public void setMajorId(String major) {
	this.major = major;
    }

    public void setMinorId(String minor) {
	this.minor = minor;
    }

    public void setProximity(int proximity) {
	this.proximity = proximity;
    }

    public void setUUId(String uuid) {
	this.uuid = uuid;
    }

}
