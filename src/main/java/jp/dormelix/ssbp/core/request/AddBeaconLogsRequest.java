/*
 * Carries a batch of beacon log entries and a device id to the beacon-logs endpoint.
 * createGsonRequest writes the app key and a digest onto this object, then returns a POST builder
 * whose body is the object itself, so the inherited signing fields go out with the beacons.
 */
package jp.dormelix.ssbp.core.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.dormelix.ssbp.core.model.SSBPBeaconLog;
import jp.dormelix.ssbp.core.network.GsonRequest;
import jp.dormelix.ssbp.core.network.SSBPApiService;
import jp.dormelix.ssbp.core.network.SSBPRequest;
import jp.dormelix.ssbp.core.response.BaseResponse;

public class AddBeaconLogsRequest extends BaseRequest implements	SSBPRequest<BaseResponse> {

	@SerializedName("beacons")
	public List<SSBPBeaconLog> beacons;
	@SerializedName("deviceId")
	public String deviceId;

	public AddBeaconLogsRequest(List<SSBPBeaconLog> beacons, String deviceId) 
	{
		super();
		this.beacons = beacons;
		this.deviceId = deviceId;
	}
	
	@Override
	public GsonRequest.Builder<BaseResponse> createGsonRequest(String appKey, String secret) {
		setAppKey(appKey);
		// makeDigest reads appKey, so setAppKey must run first or the digest is built from a stale
		// or null key.
		makeDigest(secret);
		// method 1 = POST
		return new GsonRequest.Builder<BaseResponse>()
				.setMethod(1)
				.setEndpoint(SSBPApiService.ENDPOINT_BEACON_LOGS)
				.setResponseClazz(BaseResponse.class).setBody(this);
	}
}
