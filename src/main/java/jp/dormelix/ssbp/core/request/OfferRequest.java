/*
 * Adds advertising id, locale id and push id strings to the device request. BeaconOfferRequest
 * extends it, and AdsRequest extends that in turn.
 */
package jp.dormelix.ssbp.core.request;

public class OfferRequest extends DeviceRequest {
    public static final long serialVersionUID = -3948599836971549715L;

    public String idfa;
    public String localeId;
    public String pushId;

    public String getIdfa() {
	return idfa;
    }

    public String getLocaleId() {
	return localeId;
    }

    public String getPushId() {
	return pushId;
    }

    public void setIdfa(String idfa) {
	this.idfa = idfa;
    }

    public void setLocaleId(String localeId) {
	this.localeId = localeId;
    }

    public void setPushId(String pushId) {
	this.pushId = pushId;
    }

}
