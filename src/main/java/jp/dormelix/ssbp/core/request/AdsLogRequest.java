/*
 * Holds an ad-tap log on top of the device request: ad id, advertising id, tap timestamp and a
 * type code.
 */
package jp.dormelix.ssbp.core.request;

public class AdsLogRequest extends DeviceRequest {

    public String adId;
    public String idfa;
    public String tapTimestamp;
    /**
     * Primitive int, so a type that is never set reads as 0 rather than null.
     */
    public int type;

    public String getAdsId() {
	return adId;
    }

    public String getIdfa() {
	return idfa;
    }

    public String getTapTimestamp() {
	return tapTimestamp;
    }

    public int getType() {
	return type;
    }

    public void setAdsId(String adId) {
	this.adId = adId;
    }

    public void setIdfa(String idfa) {
	this.idfa = idfa;
    }

    public void setTapTimestamp(String tapTimestamp) {
	this.tapTimestamp = tapTimestamp;
    }

    public void setType(int type) {
	this.type = type;
    }

}
