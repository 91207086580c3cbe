/*
 * Adds an ad type and a size string to the beacon offer request; getAdsType and setAdsType read
 * and write adType, with no checks.
 */
package jp.dormelix.ssbp.core.request;

public class AdsRequest extends BeaconOfferRequest {
    public String adType;
    public String size;

    public String getAdsType() {
	return adType;
    }

    public String getSize() {
	return size;
    }

    public void setAdsType(String adType) {
	this.adType = adType;
    }

    public void setSize(String size) {
	this.size = size;
    }

}
