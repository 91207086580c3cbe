/*
 * Signed request that sends the device's current details, including device id and battery level,
 * to the update-device-info endpoint and expects a DeviceInfoResponse. Instances come only from
 * the nested Builder, whose values the private constructor copies one by one. createGsonRequest
 * then sets the inherited app key and digest and returns a POST builder whose body is this object.
 * Gson then writes each field under its annotated key.
 */
package jp.dormelix.ssbp.core.request;

import com.google.gson.annotations.SerializedName;

import jp.dormelix.ssbp.core.network.GsonRequest;
import jp.dormelix.ssbp.core.network.SSBPApiService;
import jp.dormelix.ssbp.core.network.SSBPRequest;
import jp.dormelix.ssbp.core.response.DeviceInfoResponse;

/**
 * JSON structure:<br>
 * {"platform":<@Integer Platform>,"sysVer":<@String system version>,
 * "sysModel":<@String system model>,"sysLocale":<@String system locale>,
 * "bundleId":<@String bundle identifier>,"idfa":<@String IDFA
 * (Identifier for Advertising)>,"appVer":<@String application version>,
 * "deviceToken":<@String device token>,"deviceId":<@String device
 * identifier>,"battery":<@Int battery level>}
 * 
 */
public class UpdateDeviceInfoRequest extends BaseRequest implements
	SSBPRequest<DeviceInfoResponse> {

    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("deviceToken")
    public String deviceToken;
    @SerializedName("platform")
    public Integer platform;
    @SerializedName("sysVer")
    public String sysVer;
    @SerializedName("sysModel")
    public String sysModel;
    @SerializedName("sysLocale")
    public String sysLocale;
    @SerializedName("bundleId")
    public String bundleId;
    @SerializedName("idfa")
    public String idfa;
    @SerializedName("appVer")
    public String appVer;
    /**
     * Boxed, so a battery level that is never set stays null instead of reading as 0.
     */
    @SerializedName("battery")
    public Integer battery;

    /**
     * Mutable staging object: each setter accepts null and returns the builder for chaining, and
     * any field left unset stays null in the built request.
     */
    public static class Builder {
	public String deviceId;
	public String deviceToken;
	public Integer platform;
	public String sysVer;
	public String sysModel;
	public String sysLocale;
	public String bundleId;
	public String idfa;
	public String appVer;
	public Integer battery;

	public Builder() {
	}

	/**
	 * Each call makes a new request from the builder's current values, so later setter calls don't
	 * change requests already built.
	 */
	public UpdateDeviceInfoRequest build() {
	    return new UpdateDeviceInfoRequest(this);
	}

	public Builder setAppVer(String appVer) {
	    this.appVer = appVer;
	    return this;
	}

	public Builder setBattery(Integer battery) {
	    this.battery = battery;
	    return this;
	}

	public Builder setBundleId(String bundleId) {
	    this.bundleId = bundleId;
	    return this;
	}

	public Builder setDeviceId(String deviceId) {
	    this.deviceId = deviceId;
	    return this;
	}

	public Builder setDeviceToken(final String deviceToken) {
	    this.deviceToken = deviceToken;
	    return this;
	}

	public Builder setIdfa(String idfa) {
	    this.idfa = idfa;
	    return this;
	}

	public Builder setPlatform(Integer platform) {
	    this.platform = platform;
	    return this;
	}

	public Builder setSysLocale(String sysLocale) {
	    this.sysLocale = sysLocale;
	    return this;
	}

	public Builder setSysModel(String sysModel) {
	    this.sysModel = sysModel;
	    return this;
	}

	public Builder setSysVer(String sysVer) {
	    this.sysVer = sysVer;
	    return this;
	}
    }

    /**
     * Only Builder.build can call this. A new field needs a Builder field, a setter and a copy
     * line here, or it stays null in every request.
     */
    private UpdateDeviceInfoRequest(final Builder builder) {
	this.deviceId = builder.deviceId;
	this.deviceToken = builder.deviceToken;
	this.platform = builder.platform;
	this.sysVer = builder.sysVer;
	this.sysModel = builder.sysModel;
	this.sysLocale = builder.sysLocale;
	this.bundleId = builder.bundleId;
	this.idfa = builder.idfa;
	this.appVer = builder.appVer;
	this.battery = builder.battery;
    }

    /**
     * Writes the key and digest onto this instance, so calling again with other credentials
     * overwrites them. setAppKey must come before makeDigest, which reads appKey.
     */
    @Override
    public GsonRequest.Builder<DeviceInfoResponse> createGsonRequest(
	    String appKey, String secret) {
	setAppKey(appKey);
	makeDigest(secret);
	// method 1 = POST
	return new GsonRequest.Builder<DeviceInfoResponse>()
		.setMethod(1)
		.setEndpoint(SSBPApiService.ENDPOINT_UPDATE_DEVICE_INFO)
		.setResponseClazz(DeviceInfoResponse.class).setBody(this);
    }
}
