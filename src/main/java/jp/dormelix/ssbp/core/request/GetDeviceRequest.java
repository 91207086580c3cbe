/*
 * Request object that is both the POST body and the builder of its own GsonRequest for the device
 * info endpoint; the reply is parsed as a DeviceInfoResponse.
 */
package jp.dormelix.ssbp.core.request;

import jp.dormelix.ssbp.core.network.GsonRequest;
import jp.dormelix.ssbp.core.network.SSBPApiService;
import jp.dormelix.ssbp.core.network.SSBPRequest;
import jp.dormelix.ssbp.core.response.DeviceInfoResponse;

/**
 * getDeviceInfo for the device with the given id.
 */
public class GetDeviceRequest extends DeviceRequest implements SSBPRequest<DeviceInfoResponse> {
    public static final long serialVersionUID = 1L;

    public GetDeviceRequest(String deviceId) {
	setDeviceId(deviceId);
    }

    @Override
    public GsonRequest.Builder<DeviceInfoResponse> createGsonRequest(String appKey, String secret) {
	// Key and digest are written into this object itself, which setBody(this) then hands over as
	// the body, so both calls come before the builder is made.
	setAppKey(appKey);
	makeDigest(secret);
	// method 1 = POST
	return new GsonRequest.Builder<DeviceInfoResponse>()
		.setMethod(1)
		.setEndpoint(SSBPApiService.ENDPOINT_DEVICE_INFO)
		.setResponseClazz(DeviceInfoResponse.class).setBody(this);
    }
}
