/*
 * Holds the signing fields that the request classes inherit: app key, digest and t, each
 * serialized by Gson under its annotated name.
 */
package jp.dormelix.ssbp.core.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.dormelix.ssbp.core.SSBPUtility;

public class BaseRequest implements Serializable
{
    public static final long serialVersionUID = 8495970546432679989L;

    @SerializedName("appKey")
    public String appKey;
    @SerializedName("digest")
    public String digest;
    @SerializedName("t")
    public Integer t;

    public BaseRequest() {

    }

    public String getAppKey() {
	return appKey;
    }

    public String getDigest() {
	return digest;
    }

    /**
     * Returns 0 when t was never set, so callers always get a number.
     */
    public Integer getT() {
	if (t == null)
	    return 0;
	else
	    return t;
    }

    /**
     * SSBPUtility.makeDigest returns the value stored as t, and the digest string is then read
     * back through getResult, so the two calls keep this order and appKey must already be set.
     */
    public void makeDigest(String secret) {
	setT(SSBPUtility.makeDigest(appKey, secret));
	setDigest(SSBPUtility.getResult());
    }

    public void setAppKey(String appKey) {
	this.appKey = appKey;
    }

    public void setDigest(String digest) {
	this.digest = digest;
    }

    public void setT(Integer t) {
	this.t = t;
    }
}
